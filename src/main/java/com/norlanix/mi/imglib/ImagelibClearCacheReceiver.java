/*
 * When the clear-cache broadcast arrives, logs its receipt and has ImagelibActivity reload, so the
 * screen is rebuilt after the cache is emptied.
 */
package com.norlanix.mi.imglib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norlanix.mi.broadcastreceiver.ClearCacheReceiver;

//接收清除缓存广播
final class ImagelibClearCacheReceiver extends ClearCacheReceiver {
    
	final ImagelibActivity activity;
	
	ImagelibClearCacheReceiver(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("test", "\u63a5\u6536\u6e05\u9664\u7f13\u5b58\u5e7f\u64ad...");
		activity.reload();
	}

}
