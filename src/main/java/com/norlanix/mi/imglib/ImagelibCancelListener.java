/*
 * Dismisses the progress dialog it was built with whenever that dialog is cancelled.
 */
package com.norlanix.mi.imglib;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ImagelibCancelListener implements DialogInterface.OnCancelListener {
    
	final ImagelibActivity activity;
	private final ProgressDialog dialog;
	
	ImagelibCancelListener(ImagelibActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.dialog = progressDialog;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		dialog.dismiss();
	}

}
