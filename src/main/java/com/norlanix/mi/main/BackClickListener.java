/*
 * Click listener bound to one MainDetailActivity. It hands every click to returnResult, which sets
 * the favourites result when needed and finishes the screen.
 */
package com.norlanix.mi.main;

import android.view.View;

/**
 * 点击时调用详情页面的返回处理
 * 
 */
final class BackClickListener implements View.OnClickListener {

	/**
	 * 详情页面
	 */
	final MainDetailActivity activity;

	/**
	 * 点击时调用详情页面的返回处理
	 * 
	 * @param activity
	 *            执行页面
	 */
	BackClickListener(final MainDetailActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {

		// Any click goes to returnResult; the clicked view is not used.
		activity.returnResult();

	}

}
