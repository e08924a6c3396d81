/*
 * Marks the detail screen as cancelled when the user dismisses its loading dialog, by setting the
 * activity's cancelled flag.
 */
package com.norlanix.mi.imglib;

import android.content.DialogInterface;

/**
 * 取消加载请求的监听器
 */
final class DetailCancelListener implements DialogInterface.OnCancelListener {

	final ImagelibDetailActivity2 activity;

	DetailCancelListener(ImagelibDetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.cancelled = true;
	}
}
