/*
 * Callback for a loading-screen request. Success hands the body to checkVersion, and failure sends
 * whatever message code the activity's imeiCheckMessage field holds when it fails.
 */
package com.norlanix.mi.main;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import org.json.JSONException;

final class LoadingInitCallback implements HttpCallback {
	final LoadingActivity activity;

	LoadingInitCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	public final void onFailure() {
		MessageSender.send(activity.handler, activity.imeiCheckMessage);
	}

	public final void onSuccess(String result) throws JSONException {
		LoadingActivity.checkVersion(activity, result);
	}
}
