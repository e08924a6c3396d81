/*
 * Passes finished picture downloads, sent as message code 1, to the detail activity's showPicture,
 * on this handler's thread.
 */
package com.norlanix.mi.imglib;

import android.os.Handler;
import android.os.Message;

/**
 * 显示下载好的图片
 */
final class PictureHandler extends Handler {

	final ImagelibDetailActivity2 activity;

	PictureHandler(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 1 is handled. Other codes are dropped.
		if (1 == msg.what) {
			activity.showPicture(msg);
		}
	}
}
