/*
 * Dialog button that dismisses the dialog and restarts the loading flow through checkImei.
 */
package com.norlanix.mi.main;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class LoadingRestartListener implements OnClickListener {
	final LoadingActivity activity;

	LoadingRestartListener(LoadingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		LoadingActivity.checkImei(activity);
	}
}
