/*
 * Handles the response to a next-page request for MmgListActivity. The parsed goods always go to
 * the activity's handler as code 56, and a null or empty result also posts a code 20 toast telling
 * the user the end of the list has been reached.
 */
package com.norlanix.mi.taobao;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import java.util.ArrayList;

import org.json.JSONException;

/**
 *Load More Callback for mmg list
 *@see HttpCallback
 *@see MmgListActivity
 */
final class MmgListLoadMoreCallback implements HttpCallback {

	final MmgListActivity activity;

	/**
	 * Constructor with MmgList Activity
	 * @param activity
	 */
	MmgListLoadMoreCallback(MmgListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure() {
		
	}

	@Override
	public final void onSuccess(String content) throws JSONException {
		ArrayList goodsList = MmgListActivity.parseGoodsList(content);
		MessageSender.send(activity.imageHandler, 56,
				goodsList);
		if (goodsList == null || goodsList.size() == 0) {
			MessageSender.send(activity.imageHandler, 20, "已经是最后一条了!!");
		}
	}
}
