/*
 * Handles the recommended-apps request: it stores the parsed list on MoreActivity and posts
 * message 14, or shows the retry state on failure.
 */
package com.norlanix.mi.more;

import org.json.JSONException;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/** 
 * 请求推荐应用结果回调. 
 **/
final class MoreDataCallback implements HttpCallback{

	private final MoreActivity activity;

	MoreDataCallback(MoreActivity owner) {
		this.activity = owner;
	}
	
	@Override
	public final void onFailure() {
		// Failure calls showRetry directly, not through messageHandler.
		MoreActivity.showRetry(activity);
	}

	@Override
	public final void onSuccess(String result) throws JSONException {
		// Parses here, then posts 14 so showApps runs on the handler.
		activity.appPos = MoreActivity.parseApps(result);
		// The list is assigned before the message is posted, so showApps reads it.
		MessageSender.send(activity.messageHandler,
				14);
	}
	
}
