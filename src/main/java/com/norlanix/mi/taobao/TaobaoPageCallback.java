package com.norlanix.mi.taobao;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

import org.json.JSONException;

/**
 * Taobao paging request 
 * @see HttpCallback
 * @see TaobaoListActivity
 */
final class TaobaoPageCallback implements HttpCallback {

	final TaobaoListActivity activity;
	private int size;
	private int page;
	private String time;

	
	/**
	 * Constructor with parameters
	 * 
	 * @param activity
	 * @param page
	 * @param size
	 * @param time
	 */
	public TaobaoPageCallback(TaobaoListActivity activity, int page,
			int size, String time) {
		super();
		this.activity = activity;
		this.size = size;
		this.page = page;
		this.time = time;
	}

	/**
	 * Nothing is sent on failure, so no page is rendered for it.
	 */
	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(String content) throws JSONException {
		// The rows are saved first. The handler message carries the page, size and time captured
		// when this callback was built.
		TaobaoListActivity.parseInfos(activity, content);
		MessageSender.send(activity.handler, 56, this.page, this.size,
				this.time);
	}

}
