/*
 * Runs MoreActivity's UI steps on the handler thread, chosen by msg.what.
 */
package com.norlanix.mi.more;

import android.os.Handler;
import android.os.Message;

import com.norlanix.util.ToastHelper;

/** 
 * 更多页面消息句柄. 
 **/
final class MoreHandler extends Handler{

	private final MoreActivity activity;

	MoreHandler(MoreActivity owner) {
		this.activity = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (13 == msg.what) {
			activity.loadLink();
		} else if (14 == msg.what) {
			MoreActivity.showApps(activity);
		} else if (27 == msg.what) {
			// Message 27 shows dialog 1 and message 28 dismisses it, so 28 is expected to follow a
			// 27.
			activity.showDialog(1);
		} else if (28 == msg.what) {
			activity.dismissDialog(1);
			// Adapters are refreshed before icon downloads start.
			activity.refreshPageAdapters();
			activity.downloadIcons();
		} else if (8 == msg.what) {
			// msg.obj must be non-null here and for message 20, because toString is called on it.
			MoreActivity.showUpdateDialog(activity, msg.arg1, msg.obj.toString());
		} else if (20 == msg.what) {
			ToastHelper.showToast(activity, msg.obj.toString());
		}
	}
	
}
