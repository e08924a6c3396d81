/*
 * On each finger lift over the LazyScrollView, schedules message 1 on its ScrollHandler 200 ms
 * later, so the top or bottom check reads the position at that time.
 */
package com.norlanix.mi.waterfallUtile;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch event listener for scroll view
 * 
 * @see View.OnTouchListener
 * 
 * 
 */
final class ScrollTouchListener implements View.OnTouchListener {
	
	final LazyScrollView scrollView;

	/**
	 * @param scrollView
	 */
	ScrollTouchListener(LazyScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if ((scrollView.childView != null)
					&& (scrollView.scrollListener != null)) {
				scrollView.scrollHandler
						.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(1),
								200L);
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event to ScrollView, so normal scrolling still happens.
		return false;
	}
}
