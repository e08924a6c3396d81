/*
 * On pull-to-refresh, posts message 36 with this listener's page index to the list screen's
 * handler, so each page's refresh can be told apart.
 */
package com.norlanix.mi.imglib;

import com.norlanix.util.MessageSender;
import com.norlanix.view.PullToRefreshListView.OnRefreshListener;

/**
 * 下拉刷新的监听器
 */
final class RefreshListener implements OnRefreshListener {

	final ImagelibActivity activity;

	RefreshListener(ImagelibActivity activity, int pageIndex) {
		this.activity = activity;
		this.page = pageIndex;
	}

	private final int page;

	@Override
	public void onRefresh() {
		MessageSender.send(activity.handler, 36, page);
	}
}
