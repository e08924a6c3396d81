/*
 * Routes LoadingActivity's startup messages to its step methods: 8 shows the update dialog from
 * arg1 and obj, 9 registers, 10 logs in and 47 opens the main screen. Codes 57 and 58 send the
 * image prefix and system config requests, and 62 checks the cache. Fixed codes are tested before
 * imeiCheckMessage, so a fixed code wins if the two collide; unknown codes are ignored.
 */
package com.norlanix.mi.main;

import android.os.Handler;
import android.os.Message;

/**
 * 处理页面消息
 * 
 */
final class LoadingHandler extends Handler {

	/**
	 * 启动页面
	 */
	final LoadingActivity activity;

	/**
	 * 处理页面消息
	 * 
	 * @param activity
	 *            启动页面
	 */
	LoadingHandler(final LoadingActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(final Message msg) {

		if (8 == msg.what) {
			LoadingActivity.showUpdateDialog(activity, msg.arg1, msg.obj.toString());
		} else if (10 == msg.what) {
			LoadingActivity.login(activity);
		} else if (9 == msg.what) {
			LoadingActivity.register(activity);
		} else if (47 == msg.what) {
			LoadingActivity.openMain(activity);
		} else if (57 == msg.what) {
			LoadingActivity.requestImagePrefix(activity);
		} else if (58 == msg.what) {
			LoadingActivity.requestTaobaokeConfig(activity);
		} else if (62 == msg.what) {
			activity.checkCacheExpiry();
		} else if (activity.imeiCheckMessage == msg.what) {
			LoadingActivity.checkImei(activity);
		}

	}
}
