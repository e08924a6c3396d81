package com.norlanix.mi.main;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import org.json.JSONException;

final class GroupRefreshCallback implements HttpCallback {
	final MainActivity activity;
	private final int groupIndex;

	GroupRefreshCallback(MainActivity activity, int groupIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
	}

	/**
	 * Failure shows the page's tap-to-retry view.
	 */
	public final void onFailure() {
		MainActivity.showRetry(activity, groupIndex);
	}

	/**
	 * The parsed list is not used here. Message 14 makes the handler show the page from the database.
	 */
	public final void onSuccess(String s) throws JSONException {
		MainActivity.parseInfoList(activity, s, groupIndex);
		MessageSender.send(activity.uiHandler, 14, groupIndex);
	}
}
