/*
 * Menu click handler that opens one screen per position with a slide transition. Position 1 opens
 * ImagelibActivity, 2 opens MmgListActivity and 3 opens MoreActivity.
 */
package com.norlanix.mi.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.util.ActivityNavigator;

final class MainMenuItemClickListener implements OnItemClickListener {
	final MainActivity activity;

	MainMenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
		// Position 0 and any position above 3 start nothing, so the current screen stays.
		if (position != 0) {
			if (1 == position) {
				ActivityNavigator.startActivityWithSlide(activity, ImagelibActivity.class);
			} else if (2 == position) {
				ActivityNavigator.startActivityWithSlide(activity, MmgListActivity.class);
			} else if (3 == position) {
				ActivityNavigator.startActivityWithSlide(activity, MoreActivity.class);
			}
		}
	}
}
