/*
 * On a clear-cache broadcast, logs the event and has the main activity reload all pages through
 * reloadAll. The intent's contents are not read.
 */
package com.norlanix.mi.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norlanix.mi.broadcastreceiver.ClearCacheReceiver;

final class ClearCacheBroadcastReceiver extends ClearCacheReceiver {
	final MainActivity activity;

	ClearCacheBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		Log.i("test", "接收清除缓存广播...");
		activity.reloadAll();
	}
}
