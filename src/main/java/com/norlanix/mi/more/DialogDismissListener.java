/*
 * Dialog button handler that closes the dialog it is attached to.
 */
package com.norlanix.mi.more;

import android.content.DialogInterface;

/** 
 * dialog关闭监听事件.
 */
final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {

	private final MorePageItemClickListener itemListener;

	DialogDismissListener(MorePageItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		// The which argument is not checked, so any button closes the dialog.
		d.dismiss();
	}
	
}
