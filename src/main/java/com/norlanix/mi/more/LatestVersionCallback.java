/*
 * Handles the version-check response on MoreActivity. It parses the JSON and compares its code
 * with the installed version code, then posts message 8 with version and pub_info, or message 20
 * with a toast text. Both lead to MoreHandler.
 */
package com.norlanix.mi.more;

import org.json.JSONException;
import org.json.JSONObject;

import com.norlanix.util.AppUtil;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

/** 
 * 版本更新回调. 
 **/
final class LatestVersionCallback implements HttpCallback{

	private final MoreActivity activity;

	LatestVersionCallback(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFailure() {
		// Dialog 2 is closed before the error text is posted as message 20.
		activity.dismissDialog(2);
		MessageSender.send(activity.messageHandler,
				20,
				"获取最新版本信息错误! ");
	}

	@Override
	public final void onSuccess(final String result) throws JSONException{
		// A null or empty result is reported as a failure.
		if (result != null && result.length() > 0) {
			activity.dismissDialog(2);
			// Any non-empty text is parsed here; malformed JSON throws JSONException to the
			// caller.
			JSONObject jsonObject = new JSONObject(result);
			// A response without a code field posts nothing, so no message reaches the user.
			if (jsonObject.has("code")) {
				int serverVersion = jsonObject.getInt("code");
				// 判断是否有新版本
				int localVersion = AppUtil.getVersionCode(activity, "com.norlanix.mi");
				// Example: local 5 and server 6 posts message 8 with 6 and the pub_info text,
				// which MoreHandler reads as msg.arg1 and msg.obj. Equal or lower server values
				// give the already-latest toast.
				if (localVersion < serverVersion) {
					String pubInfo = jsonObject.getString("pub_info");
					MessageSender.send(
							activity.messageHandler,
							8,
							serverVersion, pubInfo);
				} else {
					MessageSender
							.send(activity.messageHandler,
									20,
									"已经是最新版本了。");
				}
			}
		} else {
			onFailure();
		}
	}

}
