/*
 * Callback for an image-list refresh of one page position. The position travels with the result to
 * the activity's handler, whatever the outcome.
 */
package com.norlanix.mi.imglib;

import java.util.LinkedList;

import org.json.JSONException;

import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/**
 * On success, message 37 makes the handler replace the page's items. On failure, message 48 ends
 * the list's refresh state.
 */
final class ImagelibRefreshCallback implements HttpCallback {
    
	final ImagelibActivity activity;
	private final int position;
	
	ImagelibRefreshCallback(ImagelibActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onSuccess(String json) throws JSONException { 
		// If parsing throws a JSONException, it propagates and neither message is sent.
		LinkedList<InfoPo> infoList = activity.parseInfoList(json, position);
		// The position goes to parseInfoList and into the message, so the handler knows which
		// page's items to replace.
		MessageSender.send(activity.handler, 37, position, infoList);
	}

	@Override
	public final void onFailure() {
		MessageSender.send(activity.handler, 48, position);
	}

}
