/*
 * HTTP callback for loading more items onto one page. Success parses the body with parseInfoList
 * for this group and posts message 18 with the list. Failure posts message 17 with the group
 * index, which turns the page footer into a retry button.
 */
package com.norlanix.mi.main;

import android.util.Log;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import java.util.LinkedList;

import org.json.JSONException;

final class GroupAppendCallback implements HttpCallback {
	final MainActivity activity;
	private final int groupIndex;

	GroupAppendCallback(MainActivity activity, int groupIndex) {
		this.activity = activity;
		this.groupIndex = groupIndex;
	}

	public final void onFailure() {
		// Only the group index travels with 17, since no data was loaded.
		MessageSender.send(activity.uiHandler, 17, groupIndex);
	}

	public final void onSuccess(String s) throws JSONException {
		Log.i("MainActivity", "result.." + s);
		LinkedList parseList = MainActivity.parseInfoList(activity, s, groupIndex);
		// Message 18 appends the items and marks the page as having a next page.
		MessageSender.send(activity.uiHandler, 18, groupIndex, parseList);
	}
}
