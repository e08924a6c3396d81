/*
 * Footer click action installed by message 17 in MainActivityHandler. A tap reaches the activity
 * through the handler and loads that page's next page again.
 */
package com.norlanix.mi.main;

import android.view.View;
import android.view.View.OnClickListener;

final class FooterRetryClickListener implements OnClickListener {
	final MainActivityHandler handler;
	private final int position;

	FooterRetryClickListener(MainActivityHandler activityHandler, int page) {
		this.handler = activityHandler;
		this.position = page;
	}

	@Override
	public final void onClick(View view) {
		handler.activity.loadNextPage(position);
	}
}
