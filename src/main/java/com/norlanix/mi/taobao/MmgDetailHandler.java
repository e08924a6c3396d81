package com.norlanix.mi.taobao;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards message 1 to showLoadedImage with its data bundle. Other codes are ignored.
 */
final class MmgDetailHandler extends Handler {
	final MmgDetailActivity activity;

	MmgDetailHandler(MmgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (1 == msg.what) {
			// obj must be non-null for what 1, since toString is called on it.
			this.activity.showLoadedImage(msg.getData(), msg.obj.toString());
			return;
		}
	}
}
