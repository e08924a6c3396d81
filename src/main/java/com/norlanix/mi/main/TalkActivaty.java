/*
 * Lets the user post a comment on one info item. initData reads the info id and view position from
 * the extras that ActionItemClickListener puts in. A tap on the talk button validates the nickname
 * and comment, shows progress dialog 1 and posts info_id, nickname and comment with a ListRequest
 * that reports back to this activity. onResult hands the server's answer to TalkPublishHandler as
 * code 53.
 */
package com.norlanix.mi.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;
import com.norlanix.util.ListRequest;
import com.norlanix.util.MessageSender;
import com.norlanix.util.RequestCallback;
import com.norlanix.util.TextUtil;
import com.norlanix.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评论功能
 * 
 * 
 */
public class TalkActivaty extends BaseActivity implements View.OnClickListener,
		RequestCallback {

	ImageButton talkButton;

	EditText nickNameEdit, commentEdit;

	private int infoId;

	// 点“聊一下”时被点击的位置
	int viewPos;

	/**
	 * Extra key shared with ActionItemClickListener, which puts the tapped page position under it.
	 */
	public static String viewPosExtra = "viewPos";

	public static String infoIdExtra = "infoId";

	public static String nickNameExtra = "nikeName";

	public static String commentExtra = "comment";

	Handler handler = new TalkPublishHandler(this);

	@Override
	public final void onResult(final String result) {
		// The request result is posted as code 53, so TalkPublishHandler handles it on the
		// handler's thread rather than inside the request callback.
		MessageSender.send(this.handler, 53, result);

	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#initData()
	 */
	@Override
	public final void initData() {
		Bundle bundle = getIntent().getExtras();

		// Missing extras or keys leave infoId and viewPos at 0.
		if (bundle != null) {
			if (bundle.containsKey(infoIdExtra)) {
				infoId = bundle.getInt(infoIdExtra);
			}
			if (bundle.containsKey(viewPosExtra)) {
				viewPos = bundle.getInt(viewPosExtra);
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#initViews()
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_talk);

		talkButton = (ImageButton) findViewById(R.id.btn_comm_talk);
		nickNameEdit = (EditText) findViewById(R.id.edit_nikename);
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		talkButton.setOnClickListener(this);

	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#onBackKeyPressed()
	 */
	@Override
	public final void onBackKeyPressed() {
		finish();
	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#onSetup()
	 */
	@Override
	public final void onSetup() {

	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#onError()
	 */
	@Override
	public final void onError() {

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v) {
		// A nickname of two or more characters that is all whitespace is refused, while an empty
		// or one-character nickname passes. The comment is then refused when
		// TextUtil.containsBlockedChars reports true for it.
		boolean flag = true;
		String nickName = nickNameEdit.getText().toString();
		//昵称可以为空
		if (nickName != null && nickName.length() > 1
				&& "".equals(nickName.trim())) {
			ToastHelper.showToast(this, "亲.发表要有昵称的哦!");
			flag = false;
		} else if (TextUtil.containsBlockedChars(commentEdit.getText().toString())) {
			ToastHelper.showToast(this, "亲.发表怎么不写评论呢!");
			flag = false;
		}

		if (flag) {

			showDialog(1);

			List<NameValuePair> params = new ArrayList<NameValuePair>();

			String nikeName = nickNameEdit.getText().toString();
			String comment = commentEdit.getText().toString();

			// An empty nickname is sent as the default 趣儿.
			if (nikeName != null && nikeName.length() == 0) {
				nikeName = "趣儿";
			}
			params.add(new BasicNameValuePair("info_id", String.valueOf(infoId)));
			params.add(new BasicNameValuePair("nickname", nikeName));
			params.add(new BasicNameValuePair("comment", comment));

			// This activity is passed as the RequestCallback, so the answer arrives in onResult.
			new ListRequest(this, "http://service.example:8080/comment.php", params,
					this);

		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog d = null;
		switch (id) {
		// Id 1 is the progress dialog shown while the comment is submitted; it can be dismissed
		// with back but not by touching outside, and any other id returns null.
		case 1:
			ProgressDialog progress = new ProgressDialog(this);
			progress.setTitle("提示");
			progress.setMessage("亲,请稍等.正在提交您的评论..");
			progress.setIndeterminate(true);
			progress.setCancelable(true);
			progress.setCanceledOnTouchOutside(false);
			d = progress;
			break;
		default:
			break;
		}
		return d;
	}

}
