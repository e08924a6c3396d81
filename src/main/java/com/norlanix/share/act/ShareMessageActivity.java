/*
 * Builds a share post for one service. initData reads the service key, and initViews picks the
 * matching text from the intent extras, shows it in an editable box and starts loading the item's
 * picture into the local cache. The loader's message arrives on the handler, which records the
 * picture's path and shows it. Sending looks up the service's stored token and posts the edited
 * text with that path, which is null if the picture has not arrived.
 */
package com.norlanix.share.act;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.db.ShareTokenDao;
import com.norlanix.mi.po.ShareTokenInfoPo;
import com.norlanix.share.ShareServiceStandIn;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.ToastHelper;

import java.io.File;
import java.util.Arrays;

/**
 * Shows the item's share text for the chosen service, editable, with the item's picture where one
 * is passed, and posts it with the service's stored token.
 */
public class ShareMessageActivity extends BaseActivity implements View.OnClickListener {
	/** Text for Sina ("@" + screen name); also the fallback */
	public static final String EXTRA_SHARE_TEXT = "share_text";
	/** Plain text, for renren and kaixin */
	public static final String EXTRA_SHARE_TEXT_PLAIN = "share_text_plain";
	/** Text for QQ weibo ("@" + account id) */
	public static final String EXTRA_SHARE_TEXT_ALT = "share_text_alt";
	/** Picture path relative to the extra "prefix" */
	public static final String EXTRA_IMAGE_URL = "image_url";
	public static final String EXTRA_TITLE = "title";
	/** The service chosen in ShareSelectListActivity (a weibo_type key) */
	public static final String EXTRA_WEIBO_TYPE = "weibo_type";

	/**
	 * When started from the selector, this is one of ShareSelectListActivity.TYPES; it picks the
	 * title, the text extra and the token row.
	 */
	String weiboType;
	EditText messageText;
	ImageView image;
	/** Local path of the picture once it is there, else null */
	String imagePath;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg 1 from ImageLoadTask: the picture's local path, shown if the file is there.
			if (msg.what == 1 && new File((String) msg.obj).exists()) {
				imagePath = (String) msg.obj;
				image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
				image.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void initData() {
		weiboType = getIntent().getStringExtra(EXTRA_WEIBO_TYPE);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_share_message);
		// A key outside TYPES gives index -1 and an empty title rather than an out-of-range
		// lookup.
		int index = Arrays.asList(ShareSelectListActivity.TYPES).indexOf(weiboType);
		((TextView) findViewById(R.id.text_titlebar)).setText(index < 0 ? "" : ShareSelectListActivity.NAMES[index]);
		Button backButton = (Button) findViewById(R.id.btn_back_titlebar);
		backButton.setOnClickListener(this);
		((Button) findViewById(R.id.btn_send_share_message)).setOnClickListener(this);
		messageText = (EditText) findViewById(R.id.edit_share_message);
		image = (ImageView) findViewById(R.id.image_share_message);

		// Sina mentions by screen name, QQ weibo by account id, renren and kaixin take plain text.
		String key = "QQ".equals(weiboType) ? EXTRA_SHARE_TEXT_ALT
				: "Sina".equals(weiboType) ? EXTRA_SHARE_TEXT : EXTRA_SHARE_TEXT_PLAIN;
		// Example: for "renren" the plain text is read; if the caller passed none, the text in
		// EXTRA_SHARE_TEXT is used instead.
		String text = getIntent().getStringExtra(key);
		if (text == null) {
			text = getIntent().getStringExtra(EXTRA_SHARE_TEXT);
		}
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		messageText.setText(title == null ? text : title + " " + text);

		// The picture is cached under the SD card like the detail screens cache it:
		// "a/b/c.jpg" → <sd>/IMAGE_DIR/a/b/c
		String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		String storageDir = null;
		// Only a path whose last dot comes after its last slash counts as a picture file.
		// "a/b.c/d" has its dot at 3 and its slash at 5, so it is skipped, as is a null url.
		if (imageUrl != null && imageUrl.lastIndexOf(".") > imageUrl.lastIndexOf("/")) {
			storageDir = StorageHelper.getStorageDir(this, null);
		}
		if (storageDir != null) {
			// Example: "img/c.png" gives dir "img/" and fileName "c"; "c.png" has no slash, so dir
			// is "" and fileName is "c".
			String dir = imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1);
			String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.lastIndexOf("."));
			new ImageLoadTask(getIntent().getStringExtra("prefix") + imageUrl, storageDir + IMAGE_DIR + dir, fileName,
					handler, "", isConnected).start();
		}
	}

	@Override
	public void onClick(View v) {
		// Any other click, here only the back button, closes the screen without posting.
		if (v.getId() != R.id.btn_send_share_message) {
			finish();
		} else if (!isConnected) {
			ToastHelper.showToast(this, "没有网络不能分享该条信息!");
		} else {
			// With no stored token row the post is not tried and the failure toast shows; the
			// screen stays open, so send can be pressed again.
			ShareTokenInfoPo po = ShareTokenDao.findByWeiboType(weiboType);
			if (po != null && ShareServiceStandIn.post(weiboType, po.getAccessToken(),
					messageText.getText().toString(), imagePath)) {
				ToastHelper.showToast(this, "分享成功!");
				finish();
			} else {
				ToastHelper.showToast(this, "分享失败,请稍后再试!");
			}
		}
	}

	@Override
	public void onBackKeyPressed() {
		finish();
	}

	@Override
	public void onSetup() {
	}
}
