/*
 * Handles the publish result on the comment screen. Code 53 closes dialog 1, then treats any
 * result other than the string "0", null included, as success. On success it fills the activity's
 * own intent with nickname, comment and view position, and sets result code 1. Both outcomes show
 * a toast and finish the activity.
 */
package com.norlanix.mi.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norlanix.util.ToastHelper;

final class TalkPublishHandler extends Handler {
	final TalkActivaty activity;

	TalkPublishHandler(TalkActivaty activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (53 == msg.what) {
			activity.dismissDialog(1);

			if (msg.obj == null || !"0".equals(msg.obj.toString())) {
				ToastHelper.showToast(activity, "\u4eb2.\u53d1\u8868\u6210\u529f!");

				// 返回的intent
				Intent intent = activity.getIntent();

				// 获取用户输入的昵称（默认趣儿）
				String userName = activity.nickNameEdit.getText().toString();
				// An empty nickname is replaced with a fixed default before it is returned.
				if (userName != null && userName.length() == 0) {
					userName = "\u8da3\u513f";
				}

				// 获取用户输入的观点
				String userComment = activity.commentEdit.getText().toString();

				// 将输入的信息放入返回的intent
				intent.putExtra(TalkActivaty.nickNameExtra, userName);
				intent.putExtra(TalkActivaty.commentExtra, userComment);
				intent.putExtra(TalkActivaty.viewPosExtra, activity.viewPos);

				// Only this branch sets a result; the failure branch finishes without one.
				activity.setResult(1, intent);
			} else {
				ToastHelper.showToast(activity, "\u4eb2.\u53d1\u8868\u5931\u8d25\u4e86!");
			}
			activity.finish();
		}
	}
}
