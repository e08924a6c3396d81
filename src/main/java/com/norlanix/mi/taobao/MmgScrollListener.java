package com.norlanix.mi.taobao;

import com.norlanix.mi.waterfallUtile.LazyScrollListener;

/**
 *Scroll listener for mmg List
 *see LazyScrollView 
 *see LazyScrollListener 
 * 
 */
final class MmgScrollListener implements LazyScrollListener {

	final MmgListActivity activity;

	/**
	 * Constructor with MmgListActivity
	 * 
	 * @param activity
	 */
	MmgScrollListener(MmgListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * @see LazyScrollListener#onScrollToTop()
	 */
	@Override
	public final void onScrollToTop() {
		// Reload only when no load or reload is running, so top and bottom requests never overlap.
		if (!activity.loading && !activity.reloading) {
			MmgListActivity.refresh(activity);
		}
	}

	/**
	 * @see LazyScrollListener#onScrollToBottom()
	 */
	@Override
	public final void onScrollToBottom() {
		// Same guard as the top, in reverse order; the next page is requested only when idle.
		if (!activity.reloading && !activity.loading) {
			activity.loadNextPage();
		}
	}

}
