package com.norlanix.mi.more;

import android.os.Handler;
import android.os.Message;

import com.norlanix.util.ToastHelper;

/** 
 * 反馈消息句柄. 
 **/
final class FeedBackHandler extends Handler{

	private final FeedBackActivity activity;

	FeedBackHandler(FeedBackActivity owner) {
		this.activity = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// 25 is posted on submit success and 26 on error. Both set submitEnabled again so another
		// submit is accepted.
		if (25 ==msg.what) {
			FeedBackActivity.submitEnabled = true;
			activity.proposalInput.setText("");
			activity.contactInput.setText("");
			FeedBackActivity.showThanksDialog(activity);
		} else if (26 == msg.what) {
			FeedBackActivity.submitEnabled = true;
			ToastHelper.showToast(activity, "提交超时了，请重新提交! ");
		}
	}
	
}
