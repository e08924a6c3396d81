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
	private int extra;
	private int page;
	private String text;

	
	/**
	 * Constructor with parameters
	 * 
	 * @param activity
	 * @param page
	 * @param extra
	 * @param text
	 */
	public TaobaoPageCallback(TaobaoListActivity activity, int page,
			int extra, String text) {
		super();
		this.activity = activity;
		this.extra = extra;
		this.page = page;
		this.text = text;
	}

	/**
	 * Nothing is sent on failure, so no page is rendered for it.
	 */
	@Override
	public final void onFailure() {
	}

	@Override
	public final void onSuccess(String content) throws JSONException {
		// The rows are saved first. The handler message carries the page, extra and text captured
		// when this callback was built.
		TaobaoListActivity.parseInfos(activity, content);
		MessageSender.send(activity.handler, 56, this.page, this.extra,
				this.text);
	}

}
