/*
 * Flips MoreActivity's showImages flag on click, saves it under pref.setting_showimage, and
 * refreshes the check display.
 */
package com.norlanix.mi.more;

import android.view.View;

import com.norlanix.util.PrefsHelper;

/** 
 * 头部查看状态点击事件. 
 **/
final class ShowImageSwitchListener implements View.OnClickListener{

	private final MoreActivity activity;

	ShowImageSwitchListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The flag is flipped before it is saved, so the stored preference and the refreshed check
		// both show the new value.
		activity.showImages = !activity.showImages;
		PrefsHelper.putBoolean(activity,
				"pref.setting_showimage", activity.showImages);
		activity.refreshShowImageCheck();
	}
	
}
