/*
 * Tells the list screen which page is now selected by passing its index to selectType; scroll
 * progress and scroll state changes are ignored.
 */
package com.norlanix.mi.imglib;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final ImagelibActivity activity;

	PageChangeListener(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// 什么也不用做
	}

	@Override
	public void onPageSelected(int index) {
		activity.selectType(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 什么也不用做
	}

}
