/*
 * Cancel button handler for a dialog that only closes that dialog.
 */
package com.norlanix.mi.more;

import android.content.DialogInterface;

/** 
 * 取消按钮监听. 
 **/
final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	private final MoreActivity activity;

	DismissDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The pressed button is not checked; any button dismisses.
		dialog.dismiss();
	}
	
}
