/*
 * Wraps one request that carries a list of items. The constructor stores its inputs and starts an
 * HttpPostThread with this request, and errors are reported through reportError to a
 * ListErrorHandler.
 */
package com.norlanix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Http请求封装，会新建一个请求线程，及错误处理
 * 
 */
public final class ListRequest implements ResourceConstants {

	String url;
	String text;
	List items;
	Context context;
	RequestCallback callback;
	/**
	 * Bound to the Looper of the constructing thread, so a ListRequest must be created on a thread
	 * that has one.
	 */
	Handler handler = new ListErrorHandler(this);

	/**
	 * 建立请求
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求的url
	 * @param items 数据列表
	 * @param callback
	 *            回调接口
	 */
	public ListRequest(Context context, String url, List items,
			RequestCallback callback) {
		this.url = url;
		this.items = items;
		this.context = context;
		this.callback = callback;
		new HttpPostThread(this).start();
	}

	public final void reportError(Object exception) {
		Message msg = this.handler.obtainMessage();
		msg.what = 4;
		if (exception != null) {
			msg.obj = exception;
		}
		this.handler.sendMessage(msg);
	}
}
