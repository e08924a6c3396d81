package com.norlanix.mi.imglib;

import android.os.Handler;
import android.os.Message;

/**
 * 处理刷新消息
 */
final class RefreshHandler extends Handler {

	final ImagelibDetailActivity2 activity;

	RefreshHandler(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 is handled. Other codes are dropped.
		if (1 == msg.what) {
			activity.handleRefresh(msg);
		}
	}
}
