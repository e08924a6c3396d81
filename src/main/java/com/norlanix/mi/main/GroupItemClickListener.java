/*
 * Item click listener for one page's list that opens the detail view for the tapped item. It
 * passes the list given at construction to openDetail.
 */
package com.norlanix.mi.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.LinkedList;

final class GroupItemClickListener implements OnItemClickListener {
	final MainActivity activity;
	private final int groupIndex;
	private final LinkedList items;

	GroupItemClickListener(MainActivity activity, int groupIndex, LinkedList items) {
		this.activity = activity;
		this.groupIndex = groupIndex;
		this.items = items;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// List positions are shifted down by one, so position 3 opens item 2, and position 0 gives
		// -1, which the check below rejects.
		int fixPos = position - 1;
		LinkedList shown = (LinkedList) activity.infoByPage.get(groupIndex);
		// The bounds come from the page's list in infoByPage, not from the items field.
		if (fixPos >= 0 && fixPos < shown.size()) {
			MainActivity.openDetail(activity, groupIndex, fixPos, items);
		}
	}
}
