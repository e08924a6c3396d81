/*
 * Drives the share flow end to end under Robolectric. shareIntent builds the extras an item's
 * share action carries, and pick opens ShareSelectListActivity with them, taps a row and builds
 * the ShareMessageActivity that row starts. The tests then check the token ShareTokenDao keeps per
 * weibo type, the text variant each row receives, the picture, and the entry each send adds to
 * ShareServiceStandIn.posts. openUnbind, bind and tick cover unbinding: UnbindActivity only
 * forwards to CheckBoxListActivity in unbind mode, bind seeds token rows directly and tick taps
 * rows and then commit.
 */
package com.norlanix.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlanix.TestSupport;
import com.norlanix.activity.CheckBoxListActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.db.ShareTokenDao;
import com.norlanix.mi.po.ShareTokenInfoPo;
import com.norlanix.share.act.ShareMessageActivity;
import com.norlanix.share.act.ShareSelectListActivity;
import com.norlanix.share.act.UnbindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing an item to a service, and unbinding share accounts. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        // This is a static field, so it is set again before every test rather than keeping
        // whatever value an earlier test left in it.
        CheckBoxListActivity.isClosing = true;
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from R.id.text_toast inside the toast's own view. When no toast was
        // shown this returns null, so an assertEquals fails with a readable mismatch instead of a
        // NullPointerException.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    /** The extras a fun item's share action passes (MainDetailActivity's ActionItemClickListener). */
    static Intent shareIntent() {
        String url = "http://share.example/1001";
        // The image URL is relative and "prefix" is passed under a plain key. The saved picture
        // path checked in the first test ends in "thumb/5/1001", with no prefix and no extension.
        return new Intent(TestSupport.app(), ShareSelectListActivity.class)
                .putExtra(ShareMessageActivity.EXTRA_SHARE_TEXT, "@示例杂志 " + url)
                .putExtra(ShareMessageActivity.EXTRA_SHARE_TEXT_PLAIN, "示例杂志" + url)
                .putExtra(ShareMessageActivity.EXTRA_SHARE_TEXT_ALT, "@demo_magazine " + url)
                .putExtra(ShareMessageActivity.EXTRA_IMAGE_URL, "thumb/5/1001.jpg")
                .putExtra("prefix", "http://img.news.example/");
    }

    /** Picks a service on the list and opens the message screen it starts. */
    static ShareMessageActivity pick(int position) {
        ShareSelectListActivity select = Robolectric.buildActivity(ShareSelectListActivity.class, shareIntent())
                .setup().get();
        ListView list = (ListView) select.findViewById(R.id.listview_list);
        // The selector must list exactly four services; the tests use positions 0 to 2 for
        // sharing.
        assertEquals(4, list.getAdapter().getCount());
        // There is no row view, so null is passed, and the index serves as both position and id.
        list.performItemClick(null, position, position);
        assertTrue(select.isFinishing());
        // getNextStartedActivity consumes the recorded intent, so each call to pick reads the
        // intent its own tap started.
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ShareMessageActivity.class.getName(), next.getComponent().getClassName());
        // The message screen is built from the intent the selector actually sent, so the text
        // variant, image and type it shows are the ones the selector forwarded.
        return Robolectric.buildActivity(ShareMessageActivity.class, next).setup().get();
    }

    @Test
    public void pickingAServiceSignsInOnceThenPostsItsTextAndPicture() {
        // Mounting the SD card lets the picture be cached; without it the image never turns
        // visible and the saved path has nowhere to exist.
        TestSupport.mountSd();
        // No token exists before the first pick, so the row found afterwards was written by this
        // share flow.
        assertNull(ShareTokenDao.findByWeiboType("QQ"));
        ShareMessageActivity message = pick(1);
        ShareTokenInfoPo token = ShareTokenDao.findByWeiboType("QQ");
        assertNotNull(token);
        assertEquals("腾讯微博", ((TextView) message.findViewById(R.id.text_titlebar)).getText().toString());
        EditText text = (EditText) message.findViewById(R.id.edit_share_message);
        // The service at position 1 receives the EXTRA_SHARE_TEXT_ALT variant.
        assertEquals("@demo_magazine http://share.example/1001", text.getText().toString());
        ImageView image = (ImageView) message.findViewById(R.id.image_share_message);
        // The picture loads asynchronously, so the test polls for visibility before checking the
        // drawable.
        TestSupport.waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertNotNull(image.getDrawable());

        // A second share to the same service keeps its token.
        pick(1);
        // The second pick must reuse the stored row: its access token is unchanged.
        assertEquals(token.getAccessToken(), ShareTokenDao.findByWeiboType("QQ").getAccessToken());

        text.setText("好玩 @demo_magazine");
        // Counting entries first makes index "before" this send's entry, whatever earlier sends
        // added.
        int before = ShareServiceStandIn.posts.size();
        message.findViewById(R.id.btn_send_share_message).performClick();
        assertEquals("分享成功!", toastText());
        assertTrue(message.isFinishing());
        // Each entry holds the weibo type, the text as edited (not the original extra) and the
        // saved picture path; "thumb/5/1001.jpg" ends up as
        // ".../com.norlanix.mi/images/thumb/5/1001".
        String[] post = ShareServiceStandIn.posts.get(before);
        assertEquals("QQ", post[0]);
        assertEquals("好玩 @demo_magazine", post[1]);
        assertTrue(post[2].endsWith("com.norlanix.mi/images/thumb/5/1001"));
    }

    @Test
    public void eachServiceGetsItsTextVariant() {
        // Position 0 gets EXTRA_SHARE_TEXT and position 2 gets EXTRA_SHARE_TEXT_PLAIN, unchanged.
        assertEquals("@示例杂志 http://share.example/1001", textOf(pick(0)));
        assertEquals("示例杂志http://share.example/1001", textOf(pick(2)));
        // An image set (ImagelibDetailActivity2) passes its title and no picture.
        Intent intent = new Intent(TestSupport.app(), ShareMessageActivity.class)
                .putExtra(ShareMessageActivity.EXTRA_WEIBO_TYPE, "kaixin")
                .putExtra(ShareMessageActivity.EXTRA_SHARE_TEXT_PLAIN, "画报精选http://www.magazine.example/2001")
                .putExtra(ShareMessageActivity.EXTRA_TITLE, "萌宠");
        // Opening the message screen directly with EXTRA_WEIBO_TYPE skips the selector. With
        // EXTRA_TITLE the text becomes the title, a space, then the plain text, and with no
        // EXTRA_IMAGE_URL the picture stays GONE.
        ShareMessageActivity message = Robolectric.buildActivity(ShareMessageActivity.class, intent).setup().get();
        assertEquals("萌宠 画报精选http://www.magazine.example/2001", textOf(message));
        assertEquals(View.GONE, message.findViewById(R.id.image_share_message).getVisibility());
    }

    static String textOf(ShareMessageActivity message) {
        return ((EditText) message.findViewById(R.id.edit_share_message)).getText().toString();
    }

    @Test
    public void sendingOfflineOrWithAnEmptyTextPostsNothing() {
        ShareMessageActivity message = pick(0);
        int before = ShareServiceStandIn.posts.size();
        ((EditText) message.findViewById(R.id.edit_share_message)).setText(" ");
        message.findViewById(R.id.btn_send_share_message).performClick();
        assertEquals("分享失败,请稍后再试!", toastText());
        assertFalse(message.isFinishing());

        // Picking still works offline because the token is already stored; only the send is
        // refused.
        TestSupport.offline();
        message = pick(0);
        message.findViewById(R.id.btn_send_share_message).performClick();
        assertEquals("没有网络不能分享该条信息!", toastText());
        assertFalse(message.isFinishing());
        // Neither the empty send nor the offline send added an entry.
        assertEquals(before, ShareServiceStandIn.posts.size());
    }

    /** UnbindActivity opens the check list of the four services in unbind mode. */
    static CheckBoxListActivity openUnbind() {
        UnbindActivity unbind = Robolectric.buildActivity(UnbindActivity.class).setup().get();
        // UnbindActivity finishes as soon as it has started the check list.
        assertTrue(unbind.isFinishing());
        Intent next = shadowOf(unbind).getNextStartedActivity();
        assertEquals(CheckBoxListActivity.VALUE_UNBIND, next.getStringExtra(CheckBoxListActivity.EXTRA_TYPE));
        CheckBoxListActivity list = Robolectric.buildActivity(CheckBoxListActivity.class, next).setup().get();
        // The list must have four rows, one per service, which fixes the positions that tick uses.
        assertEquals(4, ((ListView) list.findViewById(R.id.checkbox_data_list)).getAdapter().getCount());
        return list;
    }

    static void bind(String type) {
        // bind writes a token row straight through ShareTokenDao and skips sign-in; the unbind
        // tests only look at whether a row exists for each weibo type.
        ShareTokenInfoPo po = new ShareTokenInfoPo();
        po.setWeiboType(type);
        po.setAccessToken("t");
        po.setAccessSecret("s");
        new ShareTokenDao().save(po);
    }

    static void tick(CheckBoxListActivity list, int... positions) {
        ListView view = (ListView) list.findViewById(R.id.checkbox_data_list);
        for (int p : positions) {
            // The rows are clicked in the order given. With no positions, only commit is pressed.
            view.performItemClick(null, p, p);
        }
        list.findViewById(R.id.checkbox_btn_commit).performClick();
    }

    @Test
    public void unbindRemovesTheTickedServicesTokens() {
        bind("Sina");
        bind("QQ");
        CheckBoxListActivity list = openUnbind();
        // Row 0 is the "Sina" type: ticking it deletes that row only, and the "QQ" row survives.
        tick(list, 0);
        assertEquals("新浪微博,解绑成功!", toastText());
        assertTrue(list.isFinishing());
        assertNull(ShareTokenDao.findByWeiboType("Sina"));
        assertNotNull(ShareTokenDao.findByWeiboType("QQ"));

        // A fresh list is opened because the first one finished. Row 3 has no token row, so it
        // reports not bound rather than failing.
        tick(openUnbind(), 3);
        assertEquals("开心网未绑定,无需解绑!", toastText());
    }

    @Test
    public void unbindAllClearsTheTableAndNothingTickedStaysOpen() {
        CheckBoxListActivity list = openUnbind();
        // Committing with nothing ticked shows a toast and keeps the list open, which is why the
        // same list can be reused below.
        tick(list);
        assertEquals("未选择解绑对象!", toastText());
        assertFalse(list.isFinishing());

        bind("renren");
        bind("kaixin");
        // Ticking all four rows clears the whole table, so count() drops to 0.
        tick(list, 0, 1, 2, 3);
        assertEquals("所有分享解绑成功!", toastText());
        assertEquals(0, ShareTokenDao.count());
        // When no rows exist at all, ticking every service gets a distinct message saying no
        // binding was found.
        tick(openUnbind(), 0, 1, 2, 3);
        assertEquals("未检测到有绑定信息!", toastText());
    }
}
