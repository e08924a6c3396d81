/*
 * Handles the feedback-success dialog's button by leaving FeedBackActivity and going back to
 * MoreActivity.
 */
package com.norlanix.mi.more;

import android.content.DialogInterface;

import com.norlanix.util.ActivityNavigator;

/** 
 * 提交反馈成功点击事件. 
 **/
final class FeedBackDialogClickListener implements DialogInterface.OnClickListener{

	private final FeedBackActivity activity;

	FeedBackDialogClickListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface d, int which) {
		// The activity is finished first; it is still used after this as the navigation source.
		activity.finish();
		ActivityNavigator.startActivityAndFinishRight(activity, MoreActivity.class);
	}
	
}
