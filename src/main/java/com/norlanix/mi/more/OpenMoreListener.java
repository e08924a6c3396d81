/*
 * Click handler that moves from AbousUsActivity to MoreActivity through
 * startActivityAndFinishRight.
 */
package com.norlanix.mi.more;

import android.view.View;

import com.norlanix.util.ActivityNavigator;

/** 
 * 返回更多界面点击事件. 
 **/
final class OpenMoreListener implements View.OnClickListener{

	private final AbousUsActivity activity;

	OpenMoreListener(AbousUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The clicked view is not checked; any view with this listener navigates.
		ActivityNavigator.startActivityAndFinishRight(activity, MoreActivity.class);
	}
	
}
