/*
 * Wraps one GET request. The constructor stores the url, context and callback and starts an
 * HttpFetchThread at once, and errors come back through reportError to an HttpErrorHandler.
 */
package com.norlanix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Http请求封装，会新建一个请求线程，及错误处理
 *
 */
public final class HttpRequest implements ResourceConstants {
	
	String url;
	String result;
	Context context;
	HttpCallback callback;
	
	/**
	 * The Handler binds to the Looper of the constructing thread, so an HttpRequest must be
	 * constructed on a thread that has a Looper, such as the UI thread.
	 */
	Handler handler=new HttpErrorHandler(this); 
	
	/**
	 * 建立Get请求
	 * @param context 上下文
	 * @param url 请求的url
	 * @param callback 回调接口
	 */
	public HttpRequest(Context context,String url,HttpCallback callback){
		this.url=url;
		this.context=context;
		this.callback=callback;
		new HttpFetchThread(this).start();
	}
	
	public final void reportError(Object exception){
		Message msg=this.handler.obtainMessage();
		msg.what=4;
		if(exception!=null){
			msg.obj=exception;
		}
		this.handler.sendMessage(msg);
	}
}
