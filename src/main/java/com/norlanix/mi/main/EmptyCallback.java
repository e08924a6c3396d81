package com.norlanix.mi.main;

import com.norlanix.util.HttpCallback;

/**
 * 不处理结果的请求回调
 * 
 */
final class EmptyCallback implements HttpCallback {

	/**
	 * 详情页面
	 */
	final MainDetailActivity activity;

	/**
	 * 不处理结果的请求回调
	 * 
	 * @param activity
	 *            详情页面
	 */
	EmptyCallback(final MainDetailActivity activity) {
		// Used where the response does not matter: success and failure both do nothing.
		this.activity = activity;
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
	public final void onSuccess(final String result) {

	}

}
