/*
 * Receives the reply to the list request: a failure shows the load error, and a success parses the
 * info list and hands it straight to the activity.
 */
package com.norlanix.mi.imglib;

import java.util.LinkedList;

import org.json.JSONException;

import com.norlanix.util.HttpCallback;

/**
 * 列表请求的回调接口
 */
final class DetailLoadCallback implements HttpCallback {

	final ImagelibDetailActivity2 activity;

	DetailLoadCallback(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.showLoadError();
	}

	@Override
	public void onSuccess(String json) throws JSONException {
		LinkedList list = ImagelibDetailActivity2.parseInfoList(json);
		activity.applyInfos(list);
	}
}
