package com.norlanix.mi.main;

import android.os.Handler;
import android.os.Message;

/**
 * 详情界面消息处理
 * 
 */
final class DetailHandler extends Handler {

	final MainDetailActivity activity;

	/**
	 * 详情界面消息处理
	 * 
	 * @param activity
	 *            详情页面
	 */
	DetailHandler(final MainDetailActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(final Message msg) {
		// Only code 1 is passed on to the activity's showLoadedImage; other codes are dropped.
		if (1 == msg.what) {
			activity.showLoadedImage(msg);
		}
	}

}
