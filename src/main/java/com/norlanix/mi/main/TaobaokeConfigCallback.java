/*
 * Loading-screen callback that saves images_url and api_ttid_zyq from a JSON reply under two
 * preference keys, then posts message 62. Failure also posts 62, so startup continues either way;
 * an empty body skips the save.
 */
package com.norlanix.mi.main;

import android.util.Log;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class TaobaokeConfigCallback implements HttpCallback {
	final LoadingActivity activity;

	TaobaokeConfigCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	public final void onFailure() {
		MessageSender.send(activity.handler, 62);
	}

	public final void onSuccess(String result) throws JSONException {
		Log.i("LoadingActivity", "result......." + result);
		if (result != null && result.length() > 0) {
			JSONObject obj = new JSONObject(result);
			PrefsHelper.putString(activity, "pref.mmg_host_url_image_prefix", obj.getString("images_url"));
			// A missing api_ttid_zyq throws after the first value is already saved, and message 62
			// is then not posted.
			PrefsHelper.putString(activity, "pref.taobaoke_ttid", obj.getString("api_ttid_zyq"));
		}
		MessageSender.send(activity.handler, 62);
	}
}
