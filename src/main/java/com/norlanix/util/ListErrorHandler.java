/*
 * Handles error messages (what 4) from ListRequest.reportError on the handler's thread: it shows a
 * toast for TimeoutException or ConnectTimeoutException only, then calls the callback's onError.
 */
package com.norlanix.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

final class ListErrorHandler extends Handler {
	private final ListRequest owner;

	ListErrorHandler(ListRequest receiver) {
		owner = receiver;
	}

	public final void handleMessage(Message message) {
		if (4 == message.what) {
			Exception e = (Exception) message.obj;
			// SocketTimeoutException gets no toast here, unlike in HttpErrorHandler.
			if (e instanceof TimeoutException
					|| e instanceof ConnectTimeoutException) {
				ToastHelper.showErrorToast(this.owner.context, "连接超时! ");
			}
			this.owner.callback.onError();
		}
	}
}
