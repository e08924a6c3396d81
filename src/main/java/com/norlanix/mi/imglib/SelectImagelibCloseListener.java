/*
 * When the surrounding layout is tapped, closes the selection screen with RESULT_OK, the same
 * result the back key gives.
 */
package com.norlanix.mi.imglib;

import android.app.Activity;
import android.view.View;

final class SelectImagelibCloseListener implements View.OnClickListener {
    
	final SelectImagelibActivity activity;
	
	SelectImagelibCloseListener(SelectImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
