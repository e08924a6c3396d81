package com.norlanix.mi.more;

import android.view.View;

import com.norlanix.util.MessageSender;

/** 
 * 检查更新按钮点击. 
 **/
final class CheckUpdateClickListener implements View.OnClickListener{

	private final MoreActivity activity;

	CheckUpdateClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Message 13 makes MoreHandler call loadLink.
		MessageSender.send(activity.messageHandler,
				13);
	}
	
}
