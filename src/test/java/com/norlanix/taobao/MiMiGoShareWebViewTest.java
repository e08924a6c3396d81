/*
 * Opens MiMiGoShareWebView with a share URL and title, then plays the page script's part by
 * reflectively calling methods on the JavaScript object the screen registers as "go". After each
 * call the main looper is drained so any work the call posted runs. The tests check that back is
 * refused while a share is in progress, that each goShareResult code ends with its own toast and
 * finishes the screen, and that back finishes the screen when the web view has no URL.
 */
package com.norlanix.taobao;

import static com.norlanix.taobao.ShopTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.mimigoshare.MiMiGoShareWebView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The goods share page: its script reports through the "go" object the screen registers. */
@RunWith(RobolectricTestRunner.class)
public class MiMiGoShareWebViewTest {
    /**
     * The test asserts that this URL is loaded exactly as passed.
     */
    private static final String URL = "http://www.shop.example/api.php/v1/share/goods/1/sina?vvid=android_1.0_reader";

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    private static MiMiGoShareWebView open() {
        Intent intent = new Intent(TestSupport.app(), MiMiGoShareWebView.class);
        intent.putExtra(MiMiGoShareWebView.EXTRA_URL, URL);
        intent.putExtra(MiMiGoShareWebView.EXTRA_TITLE, "新浪微博分享");
        return Robolectric.buildActivity(MiMiGoShareWebView.class, intent).setup().get();
    }

    /** Calls go.name(arg) as the page's script does, then lets the screen handle it. */
    private static void page(MiMiGoShareWebView a, String name, String arg) throws Exception {
        // The object is looked up by the same name the page script uses. getMethod only finds
        // public methods that take a single String.
        Object go = shadowOf((WebView) a.findViewById(R.id.webview_mimigo_share)).getJavascriptInterface("go");
        Method m = go.getClass().getMethod(name, String.class);
        // On current Android versions a page can only call interface methods annotated with
        // @JavascriptInterface, so an unannotated method would be unreachable from the real page.
        assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
        // setAccessible lets invoke succeed even when the interface class itself is not public.
        m.setAccessible(true);
        m.invoke(go, arg);
        // Idling the main looper runs anything the call posted, so toasts and finish() can be
        // checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharingIsBusyThenReportsEachResult() throws Exception {
        MiMiGoShareWebView a = open();
        WebView web = a.findViewById(R.id.webview_mimigo_share);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("新浪微博分享", ((TextView) a.findViewById(R.id.text_titlebar)).getText().toString());

        page(a, "goShare", "0");
        // After goShare, back is refused with a busy toast and the screen stays open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("正在分享中,请稍等!", toastText());
        assertFalse(a.isFinishing());
        page(a, "goShareResult", "1");
        assertEquals("分享成功!", toastText());
        assertTrue(a.isFinishing());

        // Each pair is a result code and its toast: "2" means duplicate content and "0" means
        // failure. Each code is tested on a fresh screen that has first received goShare.
        String[][] others = {{"2", "内容重复,请稍后发送!"}, {"0", "分享失败,请稍后再试!"}};
        for (String[] result : others) {
            MiMiGoShareWebView b = open();
            page(b, "goShare", "0");
            page(b, "goShareResult", result[0]);
            assertEquals(result[1], toastText());
            assertTrue(b.isFinishing());
        }
    }

    /** Back before the first page has started (a real WebView has no URL yet) closes the screen. */
    @Test
    public void backBeforeThePageStartsCloses() {
        MiMiGoShareWebView a = open();
        // Clearing originalUrl makes the web view report no URL yet; in that state back finishes
        // the screen.
        ReflectionHelpers.setField(shadowOf((WebView) a.findViewById(R.id.webview_mimigo_share)), "originalUrl", null);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
