package com.norlanix.util;

/**
 * 表单提交回调接口
 */
public interface RequestCallback {
	/**
	 * 成功回调, with the reply body
	 */
	void onResult(String result);
	/**
	 * 失败回调
	 */
	void onError();
}
