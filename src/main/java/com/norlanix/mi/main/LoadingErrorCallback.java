/*
 * HTTP callback that sends message 57 to the loading handler on both success and failure, without
 * reading the response body.
 */
package com.norlanix.mi.main;

import com.norlanix.util.HttpCallback;

final class LoadingErrorCallback implements HttpCallback {
	final LoadingActivity activity;

	LoadingErrorCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	public final void onFailure() {
		activity.handler.sendEmptyMessage(57);
	}

	public final void onSuccess(String s) {
		activity.handler.sendEmptyMessage(57);
	}
}
