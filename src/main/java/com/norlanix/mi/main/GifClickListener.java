/*
 * Starts the animation of a clicked GifView; the listener must be set on a GifView, since any
 * other view fails the cast.
 */
package com.norlanix.mi.main;

import android.view.View;

import com.ant.liao.GifView;

/**
 * 点击时，开始播放
 * 
 */
final class GifClickListener implements View.OnClickListener {

	final MainDetailActivity activity;

	/**
	 * 点击时，开始播放
	 * 
	 * @param activity
	 *            详情页面
	 */
	GifClickListener(final MainDetailActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {

		((GifView) v).showAnimation();

	}

}
