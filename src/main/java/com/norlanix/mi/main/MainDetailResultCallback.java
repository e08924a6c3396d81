/*
 * HTTP callback for a detail-screen request. Success posts code 54 with the stored code, the page
 * position and the body to the detail handler. Failure does nothing, so no message is sent.
 */
package com.norlanix.mi.main;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

final class MainDetailResultCallback implements HttpCallback {
	final MainDetailActivity activity;
	private int code;
	private int position;

	public MainDetailResultCallback(MainDetailActivity activity, int code, int position) {
		this.activity = activity;
		this.code = code;
		this.position = position;
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(String result) {
		MessageSender.send(activity.messageHandler, 54, code, position, result);
	}
}
