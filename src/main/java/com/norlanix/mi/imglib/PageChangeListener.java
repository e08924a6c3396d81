package com.norlanix.mi.imglib;

final class PageChangeListener implements android.support.v4.view.q {

	final ImagelibActivity activity;

	PageChangeListener(ImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		// 什么也不用做
	}

	@Override
	public void a(int index) {
		// The selected pager index is passed on to selectType as the type index.
		activity.selectType(index);
	}

	@Override
	public void b() {
		// 什么也不用做
	}

}
