/*
 * Drives the web view of TaobaoWebViewActivity. While a page loads, the web view is hidden and
 * descLayout is shown; when loading finishes the two swap back. Both events are logged under the
 * TXT tag.
 */
package com.norlanix.mi.taobao;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Custom web view 
 * 
 * @see WebViewClient
 * 
 * 
 */
final class TaobaoWebViewClient extends WebViewClient {

	final TaobaoWebViewActivity activity;

	/**
	 * Constructor with Taobao Web view
	 * 
	 * @param activity
	 */
	TaobaoWebViewClient(TaobaoWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	
	/**
	 * @see WebViewClient#onPageFinished(WebView, String)
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		Log.i("TXT", "onPageFinished:" + url);
		activity.webView.setVisibility(View.VISIBLE);
		activity.descLayout.setVisibility(View.GONE);
	}

	/**
	 * @see WebViewClient#onPageStarted(WebView, String, Bitmap)
	 */
	@Override
	public final void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		Log.i("TXT", "onPageStarted:" + url);
		activity.webView.setVisibility(View.GONE);
		activity.descLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * @see WebViewClient#shouldOverrideUrlLoading(WebView, String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Each link loads in this same web view, and returning true tells the WebView the URL was
		// handled here, so it is not passed to another app.
		view.loadUrl(url);
		return true;
	}

}
