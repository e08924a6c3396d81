/*
 * Relays the feedback request's outcome to FeedBackActivity's messageHandler as empty messages: 25
 * after a result and 26 after an error.
 */
package com.norlanix.mi.more;

import com.norlanix.util.RequestCallback;

/** 
 * 反馈提交请求回调
 **/
final class FeedBackSubmitCallback implements RequestCallback{

	private final FeedBackSubmitListener submitter;

	FeedBackSubmitCallback(FeedBackSubmitListener submitter) {
		this.submitter = submitter;
	}
	
	@Override
	public final void onResult(String responseStr) {
		// The response text is not inspected, so any result is reported as success.
		submitter.activity.messageHandler
				.sendEmptyMessage(25);
	}

	@Override
	public final void onError() {
		submitter.activity.messageHandler
				.sendEmptyMessage(26);
	}
	
}
