package com.norlanix.mi.taobao;

import android.view.View;

/**
 * Click listener for Taobao item
 * 
 * @see View.OnClickListener
 * @see TaobaoListActivity
 *
 */
final class TaobaoItemClickListener implements View.OnClickListener {
	
	final TaobaoListActivity activity;
	/**
	 * This is fixed when the listener is built and is the index passed to openDetail for this item.
	 */
	private int position;
	
	
	/**
	 * Constructor with paramters
	 * 
	 * @param activity
	 * @param position
	 */
	public TaobaoItemClickListener(TaobaoListActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		TaobaoListActivity.openDetail(activity, position);
	}

}
