/*
 * On click, loads the next page for its position from the network when connected, and otherwise
 * shows the next local page.
 */
package com.norlanix.mi.imglib;

import android.view.View;

final class ImagelibMoreClickListener implements View.OnClickListener {
	final ImagelibActivity activity;
	private final int position;
	
	 ImagelibMoreClickListener(ImagelibActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	 @Override
	 public final void onClick(View v) {
	    if(activity.isConnected)	
	      activity.loadNextPage(position);
	    else
		  activity.showNextLocalPage(position);	
	}
}
