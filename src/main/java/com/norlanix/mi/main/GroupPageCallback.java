/*
 * HTTP callback for a pull-to-refresh request on one page. Success parses the body and posts
 * message 37 with the list, which the handler passes to onRefreshLoaded. Failure posts 48, which
 * only ends the page's refresh state.
 */
package com.norlanix.mi.main;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import java.util.LinkedList;

import org.json.JSONException;

final class GroupPageCallback implements HttpCallback {
	final MainActivity activity;
	private final int groupIndex;

	GroupPageCallback(MainActivity activity, int groupIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
	}

	public final void onFailure() {
		MessageSender.send(activity.uiHandler, 48, groupIndex);
	}

	public final void onSuccess(String result) throws JSONException {
		LinkedList parseList = MainActivity.parseInfoList(activity, result, groupIndex);
		MessageSender.send(activity.uiHandler, 37, groupIndex, parseList);
	}
}
