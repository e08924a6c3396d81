/*
 * Reloads the detail data when the retry view is clicked, by calling the activity's retryLoad.
 */
package com.norlanix.mi.imglib;

import android.view.View;

/**
 * 重试事件的监听器
 */
final class RetryClickListener implements View.OnClickListener {

	final ImagelibDetailActivity2 activity;

	RetryClickListener(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.retryLoad();
	}
}
