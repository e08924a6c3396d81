package com.norlanix.mi.taobao;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Callback for mmg list view
 * 
 * @see HttpCallback
 * @see MmgListActivity
 */
final class MmgListCallback implements HttpCallback {

	final MmgListActivity activity;

	/**
	 * Constructor with Mmg List
	 * 
	 * @param activity
	 */
	MmgListCallback(MmgListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Nothing is sent on failure, so the footer keeps its current state.
	 */
	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(String content) throws JSONException {
		// The list is handed to imageHandler as message 56, so rendering happens in the handler,
		// not in this callback.
		ArrayList goodsList = MmgListActivity.parseGoodsList(content);
		MessageSender.send(activity.imageHandler, 56,
				goodsList);
	}
}
