/*
 * Retry click for one page. When the activity's isConnected flag is set it calls loadNextPage;
 * otherwise it calls loadLocalNextPage for the same page index.
 */
package com.norlanix.mi.main;

import android.view.View;
import android.view.View.OnClickListener;

final class GroupRetryClickListener implements OnClickListener {
	final MainActivity activity;
	private final int groupIndex;

	GroupRetryClickListener(MainActivity activity, int groupIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
	}

	public final void onClick(View view) {
		if (activity.isConnected) {
			activity.loadNextPage(groupIndex);
		} else {
			MainActivity.loadLocalNextPage(activity, groupIndex);
		}
	}
}
