package com.norlanix.mi.main;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.norlanix.util.MessageSender;

final class LoadingRetryListener implements OnClickListener {
	final LoadingActivity activity;

	LoadingRetryListener(LoadingActivity activity) {
		this.activity = activity;
	}

	/**
	 * The cache is cleaned before message 47 is queued, the same code the cancel button sends.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		LoadingActivity.clearCache(activity);
		MessageSender.send(activity.handler, 47);
	}
}
