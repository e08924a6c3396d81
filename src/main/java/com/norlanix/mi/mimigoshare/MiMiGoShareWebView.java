/*
 * Hosts a share page in a WebView and lets its JavaScript report sharing progress back through a
 * JavascriptInterface named go. Calls from the page arrive in Java2Js, which forwards them as
 * messages to handler. The handler updates the sharing flag or, for a final result, shows a toast
 * and closes the screen. While sharing is true the back key is swallowed with a wait toast;
 * otherwise it steps back through visited pages until the page is back under the starting URL,
 * then finishes.
 */
package com.norlanix.mi.mimigoshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norlanix.mi.R;
import com.norlanix.util.MessageSender;
import com.norlanix.util.ToastHelper;

public class MiMiGoShareWebView extends Activity {
    public static String EXTRA_URL = "req_url";
    public static String EXTRA_TITLE = "req_title";
    WebView webView;
    private String url;
    private String title;
    TextView titleView;
    /**
     * Set true when the page reports a share in progress and false when it reports completion or a
     * result; read only by onKeyDown.
     */
    boolean sharing = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Codes: -10 carries the final result string from goShareResult, while -11 and -12
            // come from goShare with 0 and 1.
            switch (m.what) {
                case -10:
                    String result = m.obj.toString();
                    sharing = false;
                    // Results 1 and 2 each get their own toast and any other value gets the
                    // failure toast; every result closes the screen.
                    if ("1".equals(result)) {
                        ToastHelper.showToast(MiMiGoShareWebView.this, "分享成功!");
                    } else if ("2".equals(result)) {
                        ToastHelper.showToast(MiMiGoShareWebView.this, "内容重复,请稍后发送!");
                    } else {
                        ToastHelper.showToast(MiMiGoShareWebView.this, "分享失败,请稍后再试!");
                    }
                    finish();
                    break;
                case -11:
                    sharing = true;
                    break;
                case -12:
                    sharing = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * JavascriptInterface methods run on a WebView thread rather than the main thread, so both
     * only post to handler instead of touching fields or views directly.
     */
    class Java2Js {
        @JavascriptInterface
        public void goShareResult(String ret) {
            MessageSender.send(handler, -10, ret);
        }

        @JavascriptInterface
        public void goShare(String s) {
            // Values other than 0 and 1 are ignored.
            if ("0".equals(s)) {
                MessageSender.send(handler, -11);
            } else if ("1".equals(s)) {
                MessageSender.send(handler, -12);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mimigo_act_mimigo_share_webview);
        Bundle args = getIntent().getExtras();
        if (args.containsKey(EXTRA_URL)) {
            url = args.getString(EXTRA_URL);
        }
        if (args.containsKey(EXTRA_TITLE)) {
            title = args.getString(EXTRA_TITLE);
        }
        titleView = (TextView) findViewById(R.id.text_titlebar);
        webView = (WebView) findViewById(R.id.webview_mimigo_share);
        titleView.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("TXT", "---------------------url:" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bm) {
                super.onPageStarted(view, url, bm);
            }

        });
        webView.addJavascriptInterface(new Java2Js(), "go");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (!sharing) {
                // No URL yet means the first page has not started: there is nothing to go back to.
                if (webView.getUrl() != null && !webView.getUrl().startsWith(url)) {
                    // A URL that does not begin with the start URL counts as a later page, so back
                    // goes one step in history; pages under the start URL close the screen.
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                ToastHelper.showToast(this, "正在分享中,请稍等!");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
