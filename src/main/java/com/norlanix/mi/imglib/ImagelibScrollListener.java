/*
 * Requests the next page once the list stops scrolling near its end.
 */
package com.norlanix.mi.imglib;

import android.widget.AbsListView;

import java.util.HashMap;

final class ImagelibScrollListener implements AbsListView.OnScrollListener {
    
	final ImagelibActivity activity;
	private final int position;
	
	ImagelibScrollListener(ImagelibActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading starts only when three things hold: the list is idle, its last visible row is
		// within the final two (for example row 18 or 19 of 20), and isNext is "1". Clearing the
		// flag first stops repeated idle events from sending duplicate loads until the handler
		// sets it back after appending.
		HashMap<String, String> stateMap = (HashMap<String, String>) activity.pageStates.get(position);
		// 判断是否滚动到底部
		if (view.getLastVisiblePosition() >= (view.getCount() - 2) && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
				&& "1".equals(stateMap.get("isNext")) ) {
			//设置是否有下一页标识
			stateMap.put("isNext", "0");
		    //加载更多
			if (activity.isConnected) {
				activity.loadNextPage(position);
			} else {
				activity.showNextLocalPage(position);
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
