/*
 * Finishes the BaseActivity it wraps on any broadcast it receives. BaseActivity creates one per
 * instance for the close action and unregisters it in onDestroy.
 */
package com.norlanix.activity;

import android.content.Context;
import android.content.Intent;

import com.norlanix.mi.broadcastreceiver.CloseActivityReceiver;

/**
 * 关闭Activity
 */
final class FinishActivityReceiver extends CloseActivityReceiver {

	final BaseActivity activity;

	FinishActivityReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
			activity.finish();
	}

}
