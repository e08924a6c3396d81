/*
 * Pull-to-refresh listener for one page. It posts message 36 with the page index, and the handler
 * then either requests a refresh or, when offline, ends the refresh with a no-network message.
 */
package com.norlanix.mi.main;

import com.norlanix.util.MessageSender;
import com.norlanix.view.PullToRefreshListView.OnRefreshListener;

final class GroupRefreshListener implements OnRefreshListener {
	final MainActivity activity;
	private final int groupIndex;

	GroupRefreshListener(MainActivity activity, int groupIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
	}

	public final void onRefresh() {
		MessageSender.send(activity.uiHandler, 36, groupIndex);
	}
}
