package com.norlanix.mi.taobao;

import java.util.ArrayList;

import org.json.JSONException;

import com.norlanix.mi.R;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/**
 * Handles the next-page response for the detail pager.
 */
final class InfoLoadCallback implements HttpCallback {
	final MmgDetailActivity activity;

	InfoLoadCallback(MmgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure() {
		// A failure ends this request as the offline case does (loadNextPage), so a later swipe
		// asks again.
		activity.loadingNext = false;
		MessageSender.send(activity.uiHandler, 20, activity.getString(R.string.text_nonetwork));
	}

	@Override
	public final void onSuccess(String response) throws JSONException {
		ArrayList goodsList = MmgDetailActivity.parseGoodsList(response);
		this.activity.appendGoods(goodsList);
		activity.pageNo += 1;
		activity.loadingNext = false;
		// Fewer than 10 rows, or none, means the server has no further page.
		if ((goodsList == null) || (goodsList.size() < 10)) {
			activity.noMorePages = true;
		}
		// Sends code 18 only after pageNo and loadingNext are updated.
		MessageSender.send(activity.uiHandler, 18, Boolean.valueOf(activity.loadingNext));
	}
}
