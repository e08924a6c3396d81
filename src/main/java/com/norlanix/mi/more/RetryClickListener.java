/*
 * Lets the retry button of the more screen restart loading by posting to MoreActivity's
 * messageHandler rather than loading in the click itself.
 */
package com.norlanix.mi.more;

import android.view.View;

import com.norlanix.util.MessageSender;

/** 
 * 重试按钮点击. 
 **/
final class RetryClickListener implements View.OnClickListener{

	private final MoreActivity activity;

	RetryClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Message 13 makes MoreHandler call loadLink.
		MessageSender.send(activity.messageHandler,
				13);
	}
	
}
