/*
 * Builds a message with obtainMessage, which may reuse a pooled one, and queues it on the handler.
 * The shorter overloads fill unset arguments with 0 and obj with null.
 */
package com.norlanix.util;

import android.os.Handler;
import android.os.Message;

/**
 * Sends a message to a handler: what, and optionally arg1, arg2 and obj.
 */
public final class MessageSender {

	public static void send(Handler handler, int what) {
		send(handler, what, 0, 0, null);
	}

	public static void send(Handler handler, int what, int arg1) {
		send(handler, what, arg1, 0, null);
	}

	public static void send(Handler handler, int what, Object obj) {
		send(handler, what, 0, 0, obj);
	}

	public static void send(Handler handler, int what, int arg1, Object obj) {
		send(handler, what, arg1, 0, obj);
	}

	public static void send(Handler handler, int what, int arg1, int arg2, Object obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		// The message is handled later on the handler's thread, so a worker thread can use this to
		// reach the UI.
		handler.sendMessage(msg);
	}
}
