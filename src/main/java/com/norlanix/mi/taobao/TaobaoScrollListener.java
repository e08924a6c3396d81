package com.norlanix.mi.taobao;

import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.waterfallUtile.LazyScrollListener;

final class TaobaoScrollListener implements LazyScrollListener {
	
	final TaobaoListActivity activity;

	/**
	 *Constructor with TaobaoListActivity
	 *see LazyScrollView 
	 *see LazyScrollListener 
	 * @param activity
	 */
	TaobaoScrollListener(TaobaoListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * @see LazyScrollListener#onScrollToTop()
	 */
	@Override
	public final void onScrollToTop() {
		if (!activity.loading && !activity.refreshing) {
			TaobaoListActivity.refresh(activity);
		}
	}

	/**
	 * @see LazyScrollListener#onScrollToBottom()
	 */
	@Override
	public final void onScrollToBottom() {
		if (!activity.refreshing && !activity.loading) {
			// The next page is keyed by the lastupdate of the last loaded item, so infoList must
			// not be empty here.
			String maxId = ((InfoPo) activity.infoList.getLast()).getLastUpdate();
			// currentPage advances before the request is made, whether or not it later succeeds.
			activity.loadData(maxId, ++activity.currentPage, activity.pageSize);
		}
	}

}
