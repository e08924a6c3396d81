/*
 * Dialog button listener for the loading screen. It queues message 47 on the loading handler, then
 * dismisses the dialog.
 */
package com.norlanix.mi.main;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.norlanix.util.MessageSender;

final class LoadingCancelListener implements OnClickListener {
	final LoadingActivity activity;

	LoadingCancelListener(LoadingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		MessageSender.send(activity.handler, 47);
		dialogInterface.dismiss();
	}
}
