/*
 * Adapts a list of maps keyed by KEYS (id, text and check flag "1" or "0") to rows that each show
 * a label and a checkbox. The caller owns and changes the maps. getView reads the flag on every
 * call, and getCheckedIds collects the ids of rows flagged "1".
 */
package com.norlanix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlanix.mi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * - * @ClassName: CheckBoxAdapter - * @Description: CheckBox适配器 -
 */
public final class CheckBoxAdapter extends SafeBaseAdapter {
	public Activity activity;
	LayoutInflater inflater;
	public List items;
	public static final String[] KEYS = { "id", "txt", "isChectk" };

	public CheckBoxAdapter(Activity pActivity, List pItems) {
		super();
		this.activity = pActivity;
		this.items = pItems;
		this.inflater = LayoutInflater.from(pActivity);
	}

	/**
	 * Returns ids in row order, and an empty list rather than null when items is null or empty.
	 * Example: flags "1", "0", "1" return the first and third ids.
	 */
	public final List getCheckedIds() {
		List oIds = new ArrayList();
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Map m = (Map) items.get(i);
				if ("1".equals(m.get(KEYS[2]))) {
					oIds.add((String) m.get(KEYS[0]));
				}
			}
		}
		return oIds;
	}

	@Override
	public final int getCount() {
		return (items != null) ? items.size() : 0;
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
			convertView = inflater.inflate(R.layout.item_checkbox, null);
		}
		TextView txt = (TextView) convertView
				.findViewById(R.id.checkboxlistitem_textview);
		CheckBox checkbox = (CheckBox) convertView
				.findViewById(R.id.checkboxlistitem_checkbox);

		txt.setText((CharSequence) map.get(KEYS[1]));// 设置文本
		// Both branches set the checkbox state because convertView may be a recycled row that
		// still shows another item's state.
		if (map.containsKey(KEYS[2]) && "1".equals(map.get(KEYS[2]))) {
			checkbox.setChecked(true);// 设置选中
		} else {
			checkbox.setChecked(false);// 取消选中
		}
		return convertView;
	}
}
