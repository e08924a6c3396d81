package com.norlanix.util;

import org.json.JSONException;

/**
 * 回调接口
 *
 */
public interface HttpCallback {
	/**
	 * 成功回调
	 * @throws JSONException
	 */
	void onSuccess(String json) throws JSONException;
	/**
	 * 失败回调
	 */
	void onFailure();
}
