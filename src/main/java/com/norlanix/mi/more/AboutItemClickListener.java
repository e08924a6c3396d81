/*
 * Routes taps on AbousUsActivity's list by row position, handing each known row to
 * ActivityNavigator.startActivityAndFinish with this activity as the source.
 */
package com.norlanix.mi.more;

import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.util.ActivityNavigator;

/** 
 * 列表点击
 **/
final class AboutItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Source activity passed to every navigation call below.
	 */
	private final AbousUsActivity activity;

	AboutItemClickListener(AbousUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		// Rows 0 to 3 map to MainActivity, ImagelibActivity, MmgListActivity and MoreActivity in
		// that order; any other index does nothing, so reordering the list rows means changing
		// these branches.
		if (index == 0) {
			ActivityNavigator.startActivityAndFinish(
					activity, MainActivity.class);
		} else if (1 == index) {
			ActivityNavigator.startActivityAndFinish(
					activity, ImagelibActivity.class);
		} else if (2 == index) {
			ActivityNavigator.startActivityAndFinish(
					activity, MmgListActivity.class);
		} else if (3 == index) {
			ActivityNavigator.startActivityAndFinish(
					activity, MoreActivity.class);
		}
	}
	
}
