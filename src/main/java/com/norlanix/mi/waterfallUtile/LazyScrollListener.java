package com.norlanix.mi.waterfallUtile;

/**
 * Listener for scroll view
 * 
 * 
 */
public interface LazyScrollListener {

	/**
	 * Callback for scroll to top
	 */
	void onScrollToTop();

	/**
	 * Callback for scroll to bottom
	 */
	void onScrollToBottom();

}
