/*
 * Runs HttpRequest, ListRequest and ConfigUtil.downloadFile against the replacement server and
 * against a port nothing listens on. Each request starts in its constructor and answers through a
 * callback; Get and Post record that answer, and the test waits for it with TestSupport.waitFor.
 * The refused-connection test expects both classes to report through their failure callbacks.
 */
package com.norlanix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.BitmapFactory;

import com.norlanix.TestSupport;
import com.norlanix.util.ConfigUtil;
import com.norlanix.util.HttpCallback;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.ListRequest;
import com.norlanix.util.RequestCallback;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** GET through HttpRequest and form POST through ListRequest, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    // nothing listens there (the replacement server has 8080 and 80)
    static final String REFUSED = "http://api.example:8079/feedback.php";

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /**
     * reply and failed are written by the callback and read by the waiting lambda, so they are
     * atomic and volatile.
     */
    static class Get implements HttpCallback {
        final AtomicReference<String> reply = new AtomicReference<>();
        volatile boolean failed;

        public void onSuccess(String json) {
            reply.set(json);
        }

        public void onFailure() {
            failed = true;
        }
    }

    static class Post implements RequestCallback {
        final AtomicReference<String> reply = new AtomicReference<>();
        volatile boolean failed;

        public void onResult(String result) {
            reply.set(result);
        }

        public void onError() {
            failed = true;
        }
    }

    /**
     * The three fields of a feedback form, in a raw List of name/value pairs.
     */
    static List form(String info) {
        List items = new ArrayList();
        items.add(new BasicNameValuePair("imei_id", "1"));
        items.add(new BasicNameValuePair("info", info));
        items.add(new BasicNameValuePair("email", "a@b.example"));
        return items;
    }

    @Test
    public void getReachesServerAndHandsReplyToCallback() throws Exception {
        Get cb = new Get();
        new HttpRequest(TestSupport.app(), "http://api.news.example:8080/info.php?cate_id=5", cb);
        TestSupport.waitFor(() -> cb.reply.get() != null);
        JSONArray infos = new JSONArray(cb.reply.get());
        assertTrue(infos.length() > 0);
        // The first info in the reply must belong to the requested category 5.
        assertEquals(5, infos.getJSONObject(0).getInt("cate_id"));
    }

    @Test
    public void formPostReachesServerAndHandsReplyToCallback() {
        Post cb = new Post();
        // The info text mixes ASCII and non-ASCII characters, so the post carries both through its
        // form encoding.
        new ListRequest(TestSupport.app(), "http://api.example:8080/feedback.php", form("(V10)好玩"), cb);
        TestSupport.waitFor(() -> cb.reply.get() != null);
        // The reply must be a positive number once trimmed; anything else throws
        // NumberFormatException here.
        assertTrue(Integer.parseInt(cb.reply.get().trim()) > 0);
    }

    @Test
    public void refusedConnectionEndsInFailureCallbacks() {
        Get get = new Get();
        new HttpRequest(TestSupport.app(), REFUSED, get);
        Post post = new Post();
        new ListRequest(TestSupport.app(), REFUSED, form("x"), post);
        // Both requests run at once, and the wait ends only when both failure callbacks have
        // fired.
        TestSupport.waitFor(() -> get.failed && post.failed);
        assertEquals(null, get.reply.get());
        assertEquals(null, post.reply.get());
    }

    @Test
    public void downloadFileSavesPictureAndFailsOnMissingOne() throws Exception {
        String dir = TestSupport.app().getCacheDir() + "/images/thumb/5/";
        // The file is saved under the given name, without an extension, in the cache's
        // images/thumb/5 folder.
        ConfigUtil.downloadFile("http://img.news.example:8080/thumb/5/1001.jpg", dir, "1001");
        File saved = new File(dir + "1001");
        assertTrue(saved.length() > 0);
        // Decoding checks that the bytes are a picture, not just that the file is non-empty.
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        try {
            ConfigUtil.downloadFile("http://img.news.example:8080/thumb/5/none.jpg", dir, "none");
            fail("a missing picture must throw");
        } catch (Exception expected) {
            // A failed download must leave no file with that name behind.
            assertFalse(new File(dir + "none").exists());
        }
    }
}
