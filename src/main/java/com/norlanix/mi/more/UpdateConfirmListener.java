/*
 * Confirm button of the update dialog: it starts the download service for the version the dialog
 * was built with and shows the downloading toast.
 */
package com.norlanix.mi.more;

import android.content.DialogInterface;

/** 
 * 确定按钮监听. 
 **/
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	private final MoreActivity activity;
	/**
	 * Passed unchanged to MoreActivity.startDownloadService.
	 */
	private final int versionCode;

	UpdateConfirmListener(MoreActivity activity, int versionCode) {
		this.activity = activity;
		this.versionCode = versionCode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses first, then starts the download of version versionCode and tells the user.
		dialog.dismiss();
		MoreActivity.startDownloadService(activity, versionCode);
		activity.showDownloadingToast();
	}
	
}
