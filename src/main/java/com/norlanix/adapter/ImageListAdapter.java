/*
 * Renders rows of an optional background image plus text from maps keyed by KEYS, reusing an
 * inflated row when the list passes one back.
 */
package com.norlanix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.mi.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * - * @ClassName: ImageListAdapter - * @Description: 图片列表适配器 -
 */
public final class ImageListAdapter extends SafeBaseAdapter {
	public Activity activity;
	LayoutInflater inflater;
	private ArrayList items;
	public static final String[] KEYS = { "id", "image_id", "content" };

	public ImageListAdapter(Activity pActivity, ArrayList pItems) {
		super();
		this.activity = pActivity;
		this.items = pItems;
		this.inflater = LayoutInflater.from(pActivity);
	}

	@Override
	public final int getCount() {
		// Items must be non-null here, unlike CheckBoxAdapter, which reports zero rows for a null
		// list.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Map map = (Map) items.get(position);
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.listitem_base2, null);
		}
		ImageView oImage = (ImageView) convertView
				.findViewById(R.id.image_listitem_base2);
		TextView tText = (TextView) convertView
				.findViewById(R.id.content_listitem_base2);
		// The image is stored as a resource id in decimal string form. A null or "" value hides
		// the image with GONE, so it takes no space, and a non-numeric value makes parseInt throw
		// NumberFormatException.
		if (map.get(KEYS[1]) != null && !"".equals(map.get(KEYS[1]))) {
			oImage.setVisibility(View.VISIBLE);
			oImage.setBackgroundResource(Integer.parseInt((String) map.get(KEYS[1])));
		} else {
			oImage.setVisibility(View.GONE);
		}
		tText.setText((CharSequence) map.get(KEYS[2]));
		return convertView;
	}
}
