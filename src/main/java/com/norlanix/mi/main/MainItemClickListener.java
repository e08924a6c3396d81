/*
 * Item click listener for the main type list. The clicked position goes straight to
 * dispatchSelectType, with no offset or range check.
 */
package com.norlanix.mi.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class MainItemClickListener implements OnItemClickListener {
	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
		MainActivity.dispatchSelectType(activity, position);
	}
}
