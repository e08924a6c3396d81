/*
 * Dialog button that leaves the app. It dismisses the dialog, starts the download service with the
 * action code given at construction, finishes the loading activity and ends the process.
 */
package com.norlanix.mi.main;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class LoadingExitListener implements OnClickListener {
	final LoadingActivity activity;
	/**
	 * Passed unchanged to startDownloadService.
	 */
	private final int action;

	LoadingExitListener(LoadingActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	/**
	 * startDownloadService must run before System.exit(0), since nothing after exit executes.
	 */
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		LoadingActivity.startDownloadService(activity, action);
		activity.finish();
		System.exit(0);
	}
}
