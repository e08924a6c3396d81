/*
 * Loading-screen callback for registration. A successful body is parsed as an int id, stored under
 * pref.server_imei_id, and message 10 is sent. Failure sends 57.
 */
package com.norlanix.mi.main;

import android.util.Log;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.PrefsHelper;

final class ImeiRegisterCallback implements HttpCallback {
	final LoadingActivity activity;

	ImeiRegisterCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	public final void onFailure() {
		activity.handler.sendEmptyMessage(57);
	}

	public final void onSuccess(String result) {
		// A non-numeric body throws NumberFormatException, so neither the save nor message 10
		// happens.
		int imei_id = Integer.parseInt(result);
		Log.i("LoadingActivity", "注册后imei_id.." + imei_id);
		PrefsHelper.putInt(activity, "pref.server_imei_id", imei_id);
		activity.handler.sendEmptyMessage(10);
	}
}
