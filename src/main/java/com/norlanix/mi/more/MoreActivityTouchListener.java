/*
 * Passes touch events from a view to MoreActivity's gestureDetector.
 */
package com.norlanix.mi.more;

import android.view.MotionEvent;
import android.view.View;

/** 
 * 页面屏幕手势监听. 
 **/
final class MoreActivityTouchListener implements View.OnTouchListener{

	
	
	private final MoreActivity activity;

	MoreActivityTouchListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The detector's return value tells the view whether the event was consumed.
		return activity.gestureDetector.onTouchEvent(event);
	}
	
}
