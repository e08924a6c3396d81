package com.norlanix.mi.taobao;

import android.view.View;

/**
 * Clicking only calls closeDetail. Nothing is reloaded here.
 */
final class ReloadClickListener implements View.OnClickListener {
	final MmgDetailActivity activity;

	ReloadClickListener(MmgDetailActivity paramMmgDetailActivity) {
		this.activity = paramMmgDetailActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.closeDetail();
	}
}
