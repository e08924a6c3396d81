/*
 * Passes each newly selected page index of the main ViewPager to MainActivity.dispatchSelectType;
 * scroll offsets and scroll state changes are ignored.
 */
package com.norlanix.mi.main;

import android.support.v4.view.ViewPager;

/**
 * 监听页面
 * 
 */
final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * 主页面
	 */
	final MainActivity mainActivity;

	/**
	 * 监听页面
	 * 
	 * @param activity
	 *            主页面
	 */
	MainPageChangeListener(final MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	/**
	 * 切换到选中的页面
	 */
	@Override
	public final void onPageSelected(final int position) {
		MainActivity.dispatchSelectType(mainActivity, position);

	}

}
