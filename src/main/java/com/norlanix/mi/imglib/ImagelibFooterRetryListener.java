/*
 * When the footer is tapped, retries loading the next page for its fixed position, reaching the
 * activity through the handler that created this listener.
 */
package com.norlanix.mi.imglib;

import android.view.View;

final class ImagelibFooterRetryListener implements View.OnClickListener {
    
	final ImagelibActivityHandler handler;
	private final int position;
	
	ImagelibFooterRetryListener(ImagelibActivityHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		handler.activity.loadNextPage(position);
	}

}
