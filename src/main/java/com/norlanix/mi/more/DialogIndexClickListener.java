package com.norlanix.mi.more;

import android.content.DialogInterface;

/** 
 * 确定按钮监听. 
 **/
final class DialogIndexClickListener implements DialogInterface.OnClickListener {

	private final MoreActivity activity;
	private final int dialogId;

	DialogIndexClickListener(MoreActivity activity, int id) {
		this.activity = activity;
		this.dialogId = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses first, then starts the download of version dialogId and shows loading.
		dialog.dismiss();
		MoreActivity.startDownloadService(activity, dialogId);
		activity.showLoadingDialog();
	}
	
};
