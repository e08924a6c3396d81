/*
 * Backs a city ListView with a list of maps, one per city, and shows each map's name value in a
 * reused listitem_city row. The list is kept by reference, so changes the caller makes to it show
 * once the adapter is told to refresh.
 */
package com.norlanix.mi.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlanix.adapter.SafeBaseAdapter;
import com.norlanix.mi.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * City rows of the hot-city and search lists. Each row is one baselistitem_height tall, as
 * SelectCityActivity sizes the lists by row count.
 */
public final class CityAdapter extends SafeBaseAdapter {
	/** Item keys: city id (string), city name */
	public static final String[] cityKeys = { "id", "name" };

	LayoutInflater inflater;
	private ArrayList items;

	public CityAdapter(Activity activity, ArrayList items) {
		super();
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are only positions, so they shift when the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is not inflated again; only its text is reset below, so scrolling does not
		// build a new row per item.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.listitem_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_listitem_city))
				.setText((CharSequence) ((Map) items.get(position)).get(cityKeys[1]));
		return convertView;
	}
}
