/*
 * Loads the next page of one list on the main screen when the user stops scrolling near its end.
 * It uses the per-page state map that MainActivity keeps under this listener's page index.
 */
package com.norlanix.mi.main;

import android.widget.AbsListView;

import java.util.HashMap;

/**
 * ListView的滚到最后的滚动监听器
 * 
 */
final class MainScrollListener implements AbsListView.OnScrollListener {
	/**
	 * 主页面
	 */
	final MainActivity mainActivity;
	private int position;

	/**
	 * ListView的滚到最后的滚动监听器
	 * 
	 * @param activity
	 *            主页面
	 * @param page
	 *            页面位置
	 */
	public MainScrollListener(final MainActivity activity,
			final int page) {
		mainActivity = activity;
		position = page;

	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {

	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		HashMap<String, String> pageState = mainActivity.stateByPage
				.get(position);
		// Fires only when scrolling has settled, the last visible row is one of the final two, and
		// the page's isNext flag is "1"; with 20 rows, that means once row 18 or 19 is shown.
		if (view.getLastVisiblePosition() >= (view.getCount() - 2)
				&& scrollState == SCROLL_STATE_IDLE && "1".equals(pageState.get("isNext"))) {
			// The flag is cleared before loading so later idle events don't request the same page
			// again; online the next page comes from the network, offline from local data.
			pageState.put("isNext", "0");
			if (this.mainActivity.isConnected) {
				this.mainActivity.loadNextPage(position);
			} else {
				MainActivity.loadLocalNextPage(this.mainActivity, position);
			}
		}
	}

}
