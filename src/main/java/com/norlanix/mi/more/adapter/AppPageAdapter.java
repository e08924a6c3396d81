/*
 * Backs one grid page of recommended apps with a list of HashMaps keyed by KEYS. Each cell takes
 * its icon from the local file named under img_src, or the default icon, and its text from name;
 * id and index are not read here.
 */
package com.norlanix.mi.more.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.adapter.SafeBaseAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.more.MoreActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page (up to six cells) of recommended apps: the icon and the name of each app.
 */
public final class AppPageAdapter extends SafeBaseAdapter {

	/**
	 * id, icon (empty until loaded, then the local file path, or "no_Image"), app name, the
	 * app's index in MoreActivity.appPos.
	 */
	public static final String[] KEYS = { "id", "img_src", "name", "index" };

	/** The apps of this page */
	private ArrayList items;

	/** Layout inflater */
	LayoutInflater inflater;

	public AppPageAdapter(ArrayList items, MoreActivity activity) {
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays stable only while the list order does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every item must be a HashMap, or this cast throws ClassCastException.
		HashMap map = (HashMap) items.get(position);
		if (convertView == null) {
			// A cell is inflated once and reused through convertView afterwards, so both views are
			// set below for every position.
			convertView = inflater.inflate(R.layout.item_pageapp, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.image_pageapp);
		TextView name = (TextView) convertView.findViewById(R.id.text_pageapp);
		// The downloaded icon when its file is there, else the default icon.
		String path = (String) map.get(KEYS[1]);
		Bitmap bitmap = null;
		if (path != null && path.length() > 0 && new File(path).isFile()) {
			// The file is decoded again on every getView; decodeFile returns null for a file it
			// cannot read, which also falls back to the default icon.
			bitmap = BitmapFactory.decodeFile(path);
		}
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(R.drawable.icon);
		}
		name.setText((CharSequence) map.get(KEYS[2]));
		return convertView;
	}
}
