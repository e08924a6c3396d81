package com.norlanix.mi.main;

import android.support.v4.view.q;

/**
 * 监听页面
 * 
 */
final class MainPageChangeListener implements q {

	/**
	 * 主页面
	 */
	final MainActivity mainActivity;

	/**
	 * 监听页面
	 * 
	 * @param paramActivity
	 *            主页面
	 */
	MainPageChangeListener(final MainActivity paramActivity) {
		mainActivity = paramActivity;
	}

	@Override
	public final void a() {

	}

	@Override
	public final void b() {

	}

	/**
	 * 切换到选中的页面
	 */
	@Override
	public final void a(final int position) {
		// The selected page index goes straight to selectType; the other callbacks do nothing.
		mainActivity.selectType(position);

	}

}
