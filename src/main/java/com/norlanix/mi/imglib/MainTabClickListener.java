/*
 * Switches between the app's main tabs by grid position, opening each of the other screens with a
 * slide transition.
 */
package com.norlanix.mi.imglib;

import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.util.ActivityNavigator;

final class MainTabClickListener implements AdapterView.OnItemClickListener {

	final ImagelibActivity activity;

	MainTabClickListener(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each branch returns after navigating, so at most one screen starts per tap.
		if (0 == position) {
			ActivityNavigator.startActivityWithSlide(activity,
					MainActivity.class);
			return;
		}
		if (1 == position) {
			// 当前已经在此页面,无需执行操作
			return;
		}
		if (2 == position) {
			ActivityNavigator.startActivityWithSlide(activity,
					MmgListActivity.class);
			return;
		}
		// Positions beyond 3 do nothing.
		if (3 == position) {
			ActivityNavigator.startActivityWithSlide(activity,
					MoreActivity.class);
		}
	}
}
