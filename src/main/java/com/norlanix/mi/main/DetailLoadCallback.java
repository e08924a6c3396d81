/*
 * Callback for one detail request. On success it parses the reply for the given info id, which
 * also saves the rows, and posts them with the page number to the activity's messageHandler.
 * fillDetails then draws them on that page.
 */
package com.norlanix.mi.main;

import java.util.ArrayList;

import org.json.JSONException;

import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/**
 * 详情中获取列表数据
 * 
 */
final class DetailLoadCallback implements HttpCallback {

	/**
	 * 详情页面
	 */
	final MainDetailActivity activity;
	/**
	 * infoId is passed to parseDetails; position returns in arg1 of message 29.
	 */
	private final int infoId;
	private final int position;

	/**
	 * 
	 * 详情中获取列表数据
	 * 
	 * @param activity
	 *            详情页面
	 */
	DetailLoadCallback(final MainDetailActivity activity, final int infoId, final int position) {
		// The page is kept along with the id, so the rows land on the page that asked for them.
		this.activity = activity;
		this.infoId = infoId;
		this.position = position;
	}

	/* (non-Javadoc)
	 * @see com.norlanix.util.HttpCallback#onFailure()
	 */
	@Override
	public final void onFailure() {

	}

	/* (non-Javadoc)
	 * @see com.norlanix.util.HttpCallback#onSuccess(java.lang.String)
	 */
	@Override
	public final void onSuccess(final String result) throws JSONException {
		// Parsed items go to the handler as message 29 for fillDetails. A failure sends nothing,
		// so that page stays unfilled.
		ArrayList<InfoDetailPo> details = activity.parseDetails(result, infoId);

		// A JSONException from parsing leaves onSuccess before this send.
		MessageSender.send(activity.messageHandler, 29, position, details);

	}

}
