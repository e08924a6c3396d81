/*
 * Reports the outcome of one page's list request to the list screen's handler, tagged with the
 * page index given at construction: 17 on failure, or 18 with the parsed list on success.
 */
package com.norlanix.mi.imglib;

import java.util.LinkedList;

import org.json.JSONException;

import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/**
 * 列表加载请求的回调接口
 */
final class LoadListCallback implements HttpCallback {

	final ImagelibActivity activity;

	LoadListCallback(ImagelibActivity activity, int pageIndex) {
		this.activity = activity;
		this.page = pageIndex;
	}

	private final int page;

	@Override
	public void onFailure() {
		MessageSender.send(activity.handler, 17,
				page);
	}

	@Override
	public void onSuccess(String json) throws JSONException {
		LinkedList<InfoPo> list = activity.parseInfoList(
				json, page);
		MessageSender.send(activity.handler, 18,
				page, list);
	}
}
