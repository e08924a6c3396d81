/*
 * On click, posts message 13 with its position to the activity's handler, which shows the loading
 * view and requests that type's data.
 */
package com.norlanix.mi.imglib;

import android.view.View;

import com.norlanix.util.MessageSender;

final class ImagelibLoadListener implements View.OnClickListener {
    
	final ImagelibActivity activity;
	private final int position;
	
	ImagelibLoadListener(ImagelibActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		MessageSender.send(activity.handler, 13, position);
	}

}
