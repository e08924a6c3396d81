package com.norlanix.mi.taobao;

import android.view.View;

/**
 * TaobaoWebCloseListener Web close listener for Taobao
 */
final class TaobaoWebCloseListener implements View.OnClickListener {

	final TaobaoWebViewActivity activity;

	/**
	 * Constructor with TaobaoWebViewActivity
	 * 
	 * @param activity
	 */
	TaobaoWebCloseListener(TaobaoWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * @see View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// This finishes the activity directly, whatever history the web view holds.
		activity.finish();
	}

}
