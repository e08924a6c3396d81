/*
 * Checks the LazyScrollView position when message 1 arrives and reports the bottom or the top to
 * its listener.
 */
package com.norlanix.mi.waterfallUtile;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
	final LazyScrollView scrollView;

	/**
	 * Constructor
	 * 
	 * @param scrollView
	 */
	ScrollHandler(LazyScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// The bottom test runs first, so content shorter than the view counts as bottom. For
			// example, child height 1000, scrollY 200 and view height 800 give 1000 <= 1000, which
			// is the bottom.
			if (scrollView.childView.getMeasuredHeight() <= scrollView
					.getScrollY() + scrollView.getHeight()) {
				if (scrollView.scrollListener != null) {
					scrollView.scrollListener.onScrollToBottom();
				}
				break;
			}
			if (scrollView.getScrollY() == 0) {
				if (scrollView.scrollListener != null) {
					scrollView.scrollListener.onScrollToTop();
				}
				break;
			}
			break;
		default:
			break;
		}
	}
}
