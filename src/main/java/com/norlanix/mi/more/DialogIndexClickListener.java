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
		// Dismisses first, then requests the market page for the stored dialogId and shows
		// loading.
		dialog.dismiss();
		activity.getMarketPage(dialogId);
		activity.showLoadingDialog();
	}
	
};
