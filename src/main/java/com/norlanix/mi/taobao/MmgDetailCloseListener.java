/*
 * Forwards a click on the detail screen's back button to MmgDetailActivity.closeDetail on the
 * activity it was built with.
 */
package com.norlanix.mi.taobao;

import android.view.View;

/**
 * The title bar's back button: clicking calls closeDetail.
 */
final class MmgDetailCloseListener implements View.OnClickListener {
	final MmgDetailActivity activity;

	MmgDetailCloseListener(MmgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.closeDetail();
	}
}
