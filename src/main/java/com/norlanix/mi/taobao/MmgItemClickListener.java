package com.norlanix.mi.taobao;

import android.view.View;

/**
 * Click listener for MmgItem
 * @see View.OnClickListener
 * @see MmgListActivity
 */
final class MmgItemClickListener implements View.OnClickListener {
	
	final MmgListActivity activity;
	/**
	 * This is fixed when the listener is built and is the index passed to openDetail for this
	 * item.
	 */
	private int position;

	/**
	 * Constructor with parameters
	 * @param activity
	 * @param position
	 */
	public MmgItemClickListener(MmgListActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		MmgListActivity.openDetail(activity, position);
	}

}
