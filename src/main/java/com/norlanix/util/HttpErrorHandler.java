/*
 * Runs on the thread whose Looper the owning HttpRequest was created on. It turns an error message
 * (what 4) posted by HttpRequest.reportError into a timeout toast where that applies, then calls
 * the callback's onFailure.
 */
package com.norlanix.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

final class HttpErrorHandler extends Handler {
	private final HttpRequest owner;
	HttpErrorHandler(HttpRequest receiver){
		owner=receiver;
	}
	public final void handleMessage(Message message){
		if(4==message.what){
			Exception e=(Exception)message.obj;
			Log.i("EventHandler2Get", "Exception..."+e.getMessage());
			// Only these three timeout types show a toast; any other error is just logged before
			// onFailure.
			if(e instanceof TimeoutException || e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException){
				Log.i("EventHandler2Get", "连接超时! ");
				ToastHelper.showErrorToast(this.owner.context, "连接超时! ");
			} else {
				Log.i("EventHandler2Get", "网络连接发生错误! ");
			}
			this.owner.callback.onFailure();
		}
	}
}
