package com.norlanix.mi.imglib;

import java.util.LinkedList;

import org.json.JSONException;

import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/**
 * Loads a type's first page. On success, message 14 shows the items; on failure, showRetry is
 * called directly, without going through the handler.
 */
final class ImagelibPageCallback implements HttpCallback {
    
	final ImagelibActivity activity;
	private final int position;
	
	ImagelibPageCallback(ImagelibActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onSuccess(String json) throws JSONException {
		LinkedList<InfoPo> infoList = activity.parseInfoList(json, position);
		MessageSender.send(activity.handler, 14, position, infoList);
	}

	@Override
	public final void onFailure() {
		activity.showRetry(position);
	}

}
