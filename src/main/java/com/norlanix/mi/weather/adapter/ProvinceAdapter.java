/*
 * Feeds an ExpandableListView from two parallel lists. groupData holds one map per province, and
 * childData holds, at the same index, a list of city maps for that province. Group rows show the
 * map's label and child rows the city name, each in a reused row. The expanded flag in the group
 * maps is not read here.
 */
package com.norlanix.mi.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norlanix.mi.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Provinces (groups) with their cities (children). Group and child rows are one
 * baselistitem_height tall, as SelectCityActivity sizes the list by row count.
 */
public final class ProvinceAdapter extends BaseExpandableListAdapter {
	/** Group keys: province id, expanded flag "0"/"1", label */
	public static String[] groupKeys = { "id", "expanded", "label" };
	/** Child keys: city id, flag, city name */
	public static String[] childKeys = { "id", "flag", "name" };

	LayoutInflater inflater;
	private ArrayList groupData;
	private ArrayList childData;

	public ProvinceAdapter(Activity activity, ArrayList groupData, ArrayList childData) {
		super();
		this.groupData = groupData;
		this.childData = childData;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getGroupCount() {
		return groupData.size();
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Index i of childData must be the city list of group i; a missing or non-list entry
		// throws here.
		return ((ArrayList) childData.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList) childData.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * false matches the ids above, which are only positions and shift when groups or children
	 * change.
	 */
	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; the label is set on every call, so a reused row
		// shows its new group.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.listitem_province, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_listitem_province))
				.setText((CharSequence) ((Map) getGroup(groupPosition)).get(groupKeys[2]));
		return convertView;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.listitem_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_listitem_city))
				.setText((CharSequence) ((Map) getChild(groupPosition, childPosition)).get(childKeys[2]));
		return convertView;
	}

	/**
	 * true lets taps on city rows reach the list's child-click listener; with false they would be
	 * ignored.
	 */
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
