/*
 * Receives the reply to a next-page request of the detail list and updates the shared state of
 * MainDetailActivity: items are parsed and appended, loading is cleared, and noMorePages is set on
 * a short page. Each outcome ends with one message to the activity's messageHandler, so the
 * activity reacts in that handler: 20 with the no-network text on failure, or 18 on success.
 */
package com.norlanix.mi.main;

import android.util.Log;

import com.norlanix.mi.R;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import java.util.LinkedList;

import org.json.JSONException;

/**
 * 详情中获取列表数据
 *
 */
final class NextPageCallback implements HttpCallback {

	/**
	 * 详情页面
	 */
	final MainDetailActivity activity;

	/**
	 * 
	 * 详情中获取列表数据
	 * 
	 * @param activity
	 *            详情页面
	 */
	NextPageCallback(final MainDetailActivity activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlanix.util.HttpCallback#onFailure()
	 */
	@Override
	public final void onFailure() {

		// A failure ends this request as the offline case does (MainDetailActivity.checkNextPage)
		// and frees the next page turn to ask again.
		activity.loading = false;
		MessageSender.send(activity.messageHandler, 20,
				activity.getString(R.string.text_nonetwork));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norlanix.util.HttpCallback#onSuccess(java.lang.String)
	 */
	@Override
	public final void onSuccess(final String result) throws JSONException {
		Log.i("MainDetailActivity", "result.." + result);
		// parseInfoList may return null, and appendInfos is still called; the size check below
		// counts null as the last page.
		LinkedList infos = activity.parseInfoList(result);
		activity.appendInfos(infos);
		activity.loading = false;
		// Fewer than 10 items, or none, marks the last page (noMorePages; fromCollections stays for the
		// favourites). loading is cleared before message 18, so its obj is always false.
		if (infos == null || infos.size() < 10) {
			activity.noMorePages = true;
		}
		MessageSender.send(activity.messageHandler, 18,
				Boolean.valueOf(activity.loading));
	}

}
