package com.norlanix.mi.more;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norlanix.mi.R;
import com.norlanix.util.ListRequest;
import com.norlanix.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 
 * 提交反馈点击事件监听. 
 **/
final class FeedBackSubmitListener implements View.OnClickListener{

	final FeedBackActivity activity;

	FeedBackSubmitListener(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit_feedback:
			// submitEnabled allows one submit at a time. It is cleared here and set again on invalid
			// input or when FeedBackHandler receives the result.
			if (FeedBackActivity.submitEnabled) {
				FeedBackActivity.submitEnabled = false;
				// 隐藏软键盘
				// The keyboard is hidden only when some view has focus, because that view's window
				// token is required.
				if (activity.getCurrentFocus() != null) {
					InputMethodManager inputManager = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputManager.isActive()) {
						inputManager.hideSoftInputFromWindow(activity
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				boolean inputPass = FeedBackActivity.validateInput(activity);
				if (inputPass) {
					int imeiId = PrefsHelper.getInt(activity,
							"pref.server_imei_id");
					List nameValuePairs = new ArrayList<>();
					nameValuePairs.add(new BasicNameValuePair("imei_id",
							imeiId + ""));
					// The channel id is prefixed to the trimmed text. For example, channelId 3 and
					// "hi" give "(V3)hi".
					nameValuePairs.add(new BasicNameValuePair("info",
							"(V"+activity.channelId+")" 
									+ activity.proposalInput.getText().toString()
											.trim()));
					nameValuePairs
							.add(new BasicNameValuePair("email", activity.contactInput
									.getText().toString().trim()));
					final String feedbackUrl = "http://api.example:8080/"
							+ "feedback.php";
					// The result arrives through FeedBackSubmitCallback, which posts 25 or 26 to
					// messageHandler.
					new ListRequest(activity, feedbackUrl, nameValuePairs,
							new FeedBackSubmitCallback(FeedBackSubmitListener.this));
				} else {
					FeedBackActivity.submitEnabled = true;
				}
			}
			break;
		}
	}
	
}
