package com.norlanix.mi.imglib;

import com.norlanix.mi.imglib.adapter.OnItemActionListener;

/**
 * 每一页中点击一项的监听器
 *
 */
final class PageItemClickListener implements OnItemActionListener {

	final ImagelibActivity activity;

	PageItemClickListener(ImagelibActivity activity, int pageIndex) {
		this.activity = activity;
		this.page = pageIndex;
	}

	private final int page;

	@Override
	public void onItemSelected(int index) {
		// Takes the item list of this page and passes it on with the page and the index in that
		// page.
		activity.openItem(activity.serverItems.get(page), page, index);
	}
}
