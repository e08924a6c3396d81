/*
 * Loading-screen callback that saves the image and link URL prefixes from a JSON reply into
 * preferences. Message 58 is posted on failure and after success, so startup moves on either way.
 * A null or empty body skips the save.
 */
package com.norlanix.mi.main;

import android.util.Log;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class ImagePrefixCallback implements HttpCallback {
	final LoadingActivity activity;

	ImagePrefixCallback(LoadingActivity activity) {
		this.activity = activity;
	}

	public final void onFailure() {
		MessageSender.send(activity.handler, 58);
	}

	public final void onSuccess(String result) throws JSONException {
		Log.i("LoadingActivity", "result......." + result);
		if (result != null && result.length() > 0) {
			JSONObject obj = new JSONObject(result);
			// If either key is absent, getString throws JSONException, so no prefix is saved and
			// message 58 is not posted.
			String img_prefix = obj.getString("img_prefix");
			String link_img_prefix = obj.getString("link_img_prefix");
			PrefsHelper.putString(activity, "pref.host_url_image_prefix", img_prefix);
			PrefsHelper.putString(activity, "pref.host_url_link_prefix", link_img_prefix);
		}
		MessageSender.send(activity.handler, 58);
	}
}
