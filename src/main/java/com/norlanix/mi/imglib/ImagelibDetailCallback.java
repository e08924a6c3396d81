/*
 * Passes a successful HTTP response to ImagelibDetailActivity2's handler as message 54, together
 * with the page position this callback was created for.
 */
package com.norlanix.mi.imglib;

import com.norlanix.util.HttpCallback;
import com.norlanix.util.MessageSender;

final class ImagelibDetailCallback implements HttpCallback {
    
	final ImagelibDetailActivity2 activity;
	private int position;
	
	public ImagelibDetailCallback(ImagelibDetailActivity2 activity, int pos){
		this.activity = activity;
		this.position = pos;
	}

	@Override
	public final void onSuccess(String value) {
		//发送消息
		MessageSender.send(activity.handler, 54, position, value);
	}

	@Override
	public final void onFailure() {
		
	}

}
