/*
 * Click handler that moves from FeedBackActivity to MoreActivity through
 * startActivityAndFinishRight.
 */
package com.norlanix.mi.more;

import android.view.View;

import com.norlanix.util.ActivityNavigator;

/** 
 * 返回更多界面点击事件监听. 
 **/
final class FeedBackMoreClickListener implements View.OnClickListener{

	private final FeedBackActivity activity;

	FeedBackMoreClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The clicked view is not checked, so any view using this listener triggers the move.
		ActivityNavigator.startActivityAndFinishRight(activity, MoreActivity.class);
	}
	
}
