/*
 * Sends taps on the bottom tab bar of the more screen to the other top-level screens through
 * ActivityNavigator.
 */
package com.norlanix.mi.more;

import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.util.ActivityNavigator;

/** 
 * 底部标签点击
 **/
final class MoreTabClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The context that starts the next screen; this listener keeps no other state.
	 */
	private final MoreActivity activity;

	MoreTabClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		// Positions 0 to 2 open main, image library and MmgList with a slide. Any other position
		// is ignored.
		if (index == 0) {
			ActivityNavigator.startActivityWithSlide(activity,
					MainActivity.class);
		} else if (1 == index) {
			ActivityNavigator.startActivityWithSlide(activity,
					ImagelibActivity.class);
		} else if (2 == index) {
			ActivityNavigator.startActivityWithSlide(activity,
					MmgListActivity.class);
		}
	}
	
}
