/*
 * Records the favourite state per key from messages: 44 stores "1" and 45 stores "0" under the
 * text of msg.obj, and the activity then refreshes its display.
 */
package com.norlanix.mi.imglib;

import android.os.Handler;
import android.os.Message;

/**
 * 更新是否收藏的状态
 */
final class FavoriteHandler extends Handler {

	final ImagelibDetailActivity2 activity;

	FavoriteHandler(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (44 == msg.what) {
			activity.favoriteStates.put(msg.obj.toString(), "1");
			activity.refreshFavoriteState();
		} else if (45 == msg.what) {
			activity.favoriteStates.put(msg.obj.toString(), "0");
			activity.refreshFavoriteState();
		}
	}
}
