/*
 * Dispatches taps on MoreActivity's menu list by position, either to ActivityNavigator or to the
 * version check.
 */
package com.norlanix.mi.more;

import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.collections.CollectionsActivity2;
import com.norlanix.share.act.UnbindActivity;
import com.norlanix.util.ActivityNavigator;

/** 
 * 列表点击
 **/
final class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {

	private final MoreActivity activity;

	MoreMenuItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		// 0 collections and 1 unbind open with a slide. 2 feedback and 4 about finish this screen.
		// 3 runs checkVersion in place.
		if (index == 0) {
			ActivityNavigator.startActivityWithSlide(activity,
					CollectionsActivity2.class);
		} else if (1 == index) {
			ActivityNavigator.startActivityWithSlide(activity,
					UnbindActivity.class);
		} else if (2 == index) {
			ActivityNavigator.startActivityAndFinish(activity,
					FeedBackActivity.class);
		} else if (3 == index) {
			// The version check runs from this screen, which stays open.
			MoreActivity.checkVersion(activity);
		} else if (4 == index) {
			// Indices above 4 or below 0 fall through with no action.
			ActivityNavigator.startActivityAndFinish(activity,
					AbousUsActivity.class);
		}
	}
	
}
