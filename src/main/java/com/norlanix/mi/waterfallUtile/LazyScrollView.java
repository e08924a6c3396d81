package com.norlanix.mi.waterfallUtile;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Customised Scroll View 
 * 
 * @see ScrollView
 * 
 * 
 */
public class LazyScrollView extends ScrollView {

	/**
	 * This stays null until init runs, and the touch and scroll handlers rely on it being set.
	 */
	View childView;
	Handler scrollHandler;
	LazyScrollListener scrollListener;
	OnTouchListener touchListener = new ScrollTouchListener(this);

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public LazyScrollView(Context context) {
		super(context);
	}

	/**
	 * Constructor with AttributeSet
	 * 
	 * @param context
	 * @param attrs
	 */
	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor with defined style
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Initialize the scroll view
	 */
	public final void init() {
		// Call init after the content child has been added. With no child, no touch listener or
		// handler is installed, so the scroll listener is never called.
		childView = this.getChildAt(0);
		if (childView != null) {
			this.setOnTouchListener(touchListener);
			scrollHandler = new ScrollHandler(this);
		}
	}

	
	/**
	 * @see ScrollView#computeVerticalScrollOffset()
	 */
	@Override
	public int computeVerticalScrollOffset() {
		// View declares this protected; the override makes it public.
		return super.computeVerticalScrollOffset();
	}

	/**
	 * Set scroll listener
	 * 
	 * @param listener
	 */
	public void setOnScrollListener(LazyScrollListener listener) {
		// This may be set before or after init, because ScrollTouchListener checks it on every
		// touch.
		scrollListener = listener;
	}
}
