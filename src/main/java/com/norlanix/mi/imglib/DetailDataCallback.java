/*
 * Handles the reply to the detail request by parsing it into the activity's detail list and
 * posting message 42, which the handler turns into applyDetails.
 */
package com.norlanix.mi.imglib;

import org.json.JSONException;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/**
 * 异步请求 图片局的回调接口
 */
final class DetailDataCallback implements HttpCallback {

	final ImagelibDetailActivity2 activity;

	DetailDataCallback(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onSuccess(String json) throws JSONException {
		// details is stored on the activity before the message is posted, so any later read of
		// activity.details sees this same list.
		activity.details = ImagelibDetailActivity2.parseDetails(json, activity.infoId);
		MessageSender.send(activity.handler, 42,
				activity.infoId, activity.details);
	}
}
