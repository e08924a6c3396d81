/*
 * Shows a page in a WebView with JavaScript and zoom enabled, under a fixed title bar; the back
 * key finishes the activity and the visible back button gets a TaobaoWebCloseListener. initData
 * reads the address from the intent's EXTRA_URL extra and initViews loads it, so initData has to
 * run first. A loading animation starts on each pre-draw of its image.
 */
package com.norlanix.mi.taobao;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;

public class TaobaoWebViewActivity extends BaseActivity implements ViewTreeObserver.OnPreDrawListener {
	public static String EXTRA_URL = "url";
	Button backButton;
	TextView titleText;
	WebView webView;
	ImageView loadingImage;
	LinearLayout descLayout;
	String url;

	@Override
	public final void onSetup() {

	}

	@Override
	public final void onBackKeyPressed() {
		this.finish();
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_taobao_webview);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		titleText = (TextView) findViewById(R.id.text_titlebar);
		webView = (WebView) findViewById(R.id.webview_taobao);
		loadingImage = (ImageView) findViewById(R.id.image_load);
		descLayout = (LinearLayout) findViewById(R.id.layout_desc);
		titleText.setText("本页为淘宝官方页，请放心购物");
		titleText.setTextSize(13f);
		loadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new TaobaoWebViewClient(this));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new TaobaoWebCloseListener(this));
	}

	@Override
	public final void initData() {
		Bundle extras = getIntent().getExtras();
		// Without the extra, url keeps its previous value, null on a new instance.
		if ((extras != null) && (extras.containsKey(EXTRA_URL))) {
			url = extras.getString(EXTRA_URL);
			return;
		}
	}

	/**
	 * The background must be an AnimationDrawable or the cast throws; returning true lets drawing
	 * continue.
	 */
	@Override
	public boolean onPreDraw() {
		((AnimationDrawable) loadingImage.getBackground()).start();
		return true;
	}
}
