package com.norlanix.mi.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norlanix.mi.R;

/** 
 * 分享短信点击事件监听. 
 **/
final class ShareSmsListener implements View.OnClickListener{

	private final AbousUsActivity activity;

	ShareSmsListener(AbousUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The button stays disabled while the SMS composer is launched and is re-enabled only
		// after the launch, done or failed, on the btn_sendsms_aboutus path.
		activity.smsButton.setEnabled(false);
		activity.smsButton.setClickable(false);
		switch (v.getId()) {
		case R.id.btn_sendsms_aboutus:
			Uri uri = Uri.parse("tel:");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// "sms_body" prefills the message text with this promotional line and link.
			intent.putExtra("sms_body",
					"我正在使用最有趣，真实爆笑的生活糗事让你笑到抽筋，形形色色的创意图库赏析让你大开眼界，下载【最有趣】把快乐载回去。"
							+ "http://www.funapp.example");
			intent.setType("vnd.android-dir/mms-sms");
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app on the device composes SMS: nothing opens, and the button comes back.
			}
			activity.smsButton.setEnabled(true);
			activity.smsButton.setClickable(true);
			break;
		}
	}
	
}
