/*
 * Drives MainDetailActivity under Robolectric against the replacement server, one test per feature
 * of the item detail: the pager, like, comment, collect, share, pictures and GIFs, and the buy
 * link. The helpers fetch info.php pages and save every item through InfoDao before building the
 * launch intent, so the detail sees the same stored items the main list would hand it. Network
 * replies arrive off the main thread, so tests flush the main looper with idle() and poll with
 * TestSupport.waitFor. They then check the pager, the bottom bar marks, toasts, broadcasts, the
 * database and the server's own copy.
 */
package com.norlanix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.norlanix.TestSupport;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.main.MainDetailActivity;
import com.norlanix.mi.main.TalkActivaty;
import com.norlanix.mi.main.ViewImageActivity;
import com.norlanix.mi.po.ImagePo;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.taobao.TaobaoWebViewActivity;
import com.norlanix.share.act.ShareMessageActivity;
import com.norlanix.share.act.ShareSelectListActivity;
import com.norlanix.stubserver.ReplacementServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The fun item detail against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainDetailActivityTest {

    /**
     * Base of the news API on the replacement server; tests append an endpoint and a query string
     * to it.
     */
    private static final String NEWS = "http://api.news.example:8080/";

    @Before
    public void setUp() {
        // Runs before every test; later asserts compare like and comment counts with values read
        // at the start of the same test.
        TestSupport.freshStart();
    }

    // ------------------------------------------------------------------ helpers

    private static String get(String url) throws Exception {
        // Blocking read of the whole reply as UTF-8 on the test thread, so a stopped server makes
        // this call throw rather than the activity.
        return IOUtils.toString(new URL(url).openStream(), "UTF-8");
    }

    /** A page of info.php, saved as MainActivity saves it. */
    private static ArrayList<InfoPo> infos(String url) throws Exception {
        // The reply is a JSON array of infos; getInt and getString throw on a missing key, which
        // fails the test instead of saving a partial item.
        JSONArray array = new JSONArray(get(url));
        ArrayList<InfoPo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            InfoPo po = new InfoPo();
            po.setId(o.getInt("id"));
            po.setTitle(o.getString("title"));
            po.setThumb(o.getString("thumb"));
            po.setSummary(o.getString("summary"));
            po.setSource(o.getString("source"));
            po.setCateId(o.getInt("cate_id"));
            po.setLastUpdate(o.getString("lastupdate"));
            po.setHit(o.getInt("hit"));
            po.setFav(o.getInt("fav"));
            po.setCommentCount(o.getInt("comment_count"));
            // What saveInfo returns is what goes into the list, so the detail receives the stored
            // objects rather than the freshly parsed ones.
            list.add(new InfoDao().saveInfo(po));
        }
        return list;
    }

    /** The server's current copy of an info. */
    private static JSONObject serverInfo(int cate, int id) throws Exception {
        // Only the first page (time=0) of the category is scanned, so only items from that page
        // can be looked up here.
        JSONArray array = new JSONArray(get(NEWS + "info.php?cate_id=" + cate + "&time=0"));
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getInt("id") == id) {
                return array.getJSONObject(i);
            }
        }
        // Fails the test and names the id when the first page does not hold it.
        throw new AssertionError("no info " + id);
    }

    /**
     * Builds the extras MainDetailActivity reads: the list, the tapped index, the caller name
     * (which changes what back does), the category and the source; grouposition 2 comes back in
     * the main list broadcast, as the next-page test checks.
     */
    private static Intent detailIntent(ArrayList<InfoPo> list, int position, String from, int typeId) {
        Intent intent = new Intent(TestSupport.app(), MainDetailActivity.class);
        intent.putParcelableArrayListExtra("infolist", list);
        intent.putExtra("position", position);
        intent.putExtra("from_activity", from);
        intent.putExtra("grouposition", 2);
        intent.putExtra("typeid", typeId);
        intent.putExtra("source", "server");
        return intent;
    }

    private static MainDetailActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle() that
        // follows runs tasks it posted, so the first page exists before any assert.
        MainDetailActivity a = Robolectric.buildActivity(MainDetailActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; work on other threads still needs
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static View page(MainDetailActivity a, int page) throws Exception {
        // Pages are offset by one from list positions: page 0 and the last page are edge pages, so
        // list item 1 is page 2.
        return ((List<View>) field(a, "pageViews")).get(page);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        // Toasts use a custom layout, so the text comes from its text_toast view; this throws if
        // no toast has been shown.
        return text(ShadowToast.getLatestToast().getView(), R.id.text_toast);
    }

    private static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.viewPager_main_detail);
    }

    private static GridView bar(Activity a) {
        return (GridView) a.findViewById(R.id.bottombar_main_detail);
    }

    /** Taps item i of the bottom bar (0 comment, 1 like, 2 collect, 3 share). */
    private static void tap(Activity a, int i) {
        // The clicked view is null; position and id are both i.
        bar(a).performItemClick(null, i, i);
        idle();
    }

    @SuppressWarnings("unchecked")
    private static String marked(Activity a, int i) {
        // Each bar item is a map, and KEYS[4] holds its mark as the string "0" or "1".
        return ((HashMap<String, String>) bar(a).getAdapter().getItem(i)).get(OauthImageAdapter.KEYS[4]);
    }

    private static Intent broadcast(String action) {
        // Keeps the last match rather than the first, so an action sent twice yields the newest
        // intent; null when none was sent.
        Intent found = null;
        for (Intent i : shadowOf((android.app.Application) TestSupport.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }

    /** Waits until the detail's next-page request has its reply. */
    private static void waitForNextPageReply(MainDetailActivity a) {
        // Polls the activity's private loading flag until the next-page reply has been handled.
        TestSupport.waitFor(() -> !(Boolean) ReflectionHelpers.getField(a, "loading"));
    }

    /** Waits for the first detail row of a page. */
    private static View firstRow(MainDetailActivity a, int page) throws Exception {
        LinearLayout rows = (LinearLayout) page(a, page).findViewById(R.id.detailContainer_main_detail);
        // Detail rows are added only after the detail reply arrives, so this waits until the
        // container has at least one child.
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    // ------------------------------------------------------------------ 1. pager

    @Test
    public void opensAtTappedItemAndBouncesAtBothEnds() throws Exception {
        // The first page of category 6 holds ten items; item 9 is its oldest, and its lastupdate
        // with mode=1 asks the server for older ones.
        ArrayList<InfoPo> first = infos(NEWS + "info.php?cate_id=6&time=0");
        // The two oldest items: the server has nothing older, so the end is reached.
        ArrayList<InfoPo> oldest = infos(NEWS + "info.php?cate_id=6&time=" + first.get(9).getLastUpdate() + "&mode=1");
        // Only two older items exist, so the next-page request started on opening comes back
        // empty.
        assertEquals(2, oldest.size());
        MainDetailActivity a = open(detailIntent(oldest, 1, "MainActivity", 6));
        ViewPager pager = pager(a);
        // List position 1 plus the leading edge page gives pager item 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(oldest.get(1).getTitle(), text(page(a, 2), R.id.content_main_detail));
        // The trailing edge page stays hidden while the next-page request is pending.
        assertEquals(View.GONE, page(a, 3).getVisibility());
        waitForNextPageReply(a);
        // Two items plus two edge pages make 4: the empty reply added no pages.
        assertEquals(4, pager.getAdapter().getCount());

        // Moving onto the trailing edge page snaps back to item 2 and toasts that this is the last
        // group.
        pager.setCurrentItem(3);
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(a.getString(R.string.text_lastgroupinfo), lastToast());

        pager.setCurrentItem(1);
        idle();
        assertEquals(oldest.get(0).getTitle(), text(page(a, 1), R.id.content_main_detail));
        // The leading edge page snaps back to item 1 in the same way, with the first-group toast.
        pager.setCurrentItem(0);
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(a.getString(R.string.text_firstgroupinfo), lastToast());

        // Opened from MainActivity, the title bar's back button simply finishes.
        a.findViewById(R.id.btn_back_titlebar).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loadsNextPageNearTheEndAndSendsItToTheMainList() throws Exception {
        // A full first page of category 5: ten items.
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=5&time=0");
        assertEquals(10, list.size());
        // Page 8 of 10 is near the end: the next ten come from the server at once.
        MainDetailActivity a = open(detailIntent(list, 7, "MainActivity", 5));
        ViewPager pager = pager(a);
        // 10 items, 10 more from the next page and 2 edge pages give 22.
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 22);

        // The next page is also broadcast to the main list so both hold the same items.
        Intent sent = broadcast("com.norlanix.mi.broadcastreceiver.ChangeMainListReceiver");
        assertNotNull(sent);
        assertEquals(2, sent.getIntExtra("grouposition", -1));
        ArrayList<InfoPo> more = sent.getParcelableArrayListExtra("download_infolist");
        assertEquals(10, more.size());
        // String comparison of lastupdate: the newest item of the next page must sort before the
        // oldest item already shown.
        assertTrue(list.get(9).getLastUpdate().compareTo(more.get(0).getLastUpdate()) > 0);
        // Items from the next page are saved to the database as well as shown.
        assertNotNull(InfoDao.getInfoById(String.valueOf(more.get(0).getId())));

        // Pages are moved one at a time so each change runs on the looper before the next; page 11
        // is list index 10, the first of the new ten.
        for (int p = 9; p <= 11; p++) {
            pager.setCurrentItem(p);
            idle();
        }
        assertEquals(View.VISIBLE, page(a, 11).getVisibility());
        assertEquals(more.get(0).getTitle(), text(page(a, 11), R.id.content_main_detail));
    }

    @Test
    public void aFailedNextPageEndsItsRequestAndSaysSo() throws Exception {
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=5&time=0");
        // With the server down the next-page request fails; finally restarts it so later tests
        // still reach it.
        ReplacementServer.stop();
        try {
            MainDetailActivity a = open(detailIntent(list, 7, "MainActivity", 5));
            // The failed request must still clear the loading flag, or this wait never ends.
            waitForNextPageReply(a);
            assertEquals(a.getString(R.string.text_nonetwork), lastToast());
        } finally {
            ReplacementServer.start();
        }
    }

    @Test
    public void offlineNearTheEndTheNextPageTurnOnlineStillLoads() throws Exception {
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=5&time=0");
        // Offline at opening: near the end the detail toasts that there is no network.
        TestSupport.offline();
        MainDetailActivity a = open(detailIntent(list, 7, "MainActivity", 5));
        assertEquals(a.getString(R.string.text_nonetwork), lastToast());
        TestSupport.online();
        // Back online, moving to page 9, near the end, retries the next page.
        pager(a).setCurrentItem(9);
        TestSupport.waitFor(() -> pager(a).getAdapter().getCount() == 22);
    }

    // ------------------------------------------------------------------ 2. like

    @Test
    public void likeCountsOnceInDetailDatabaseListAndServer() throws Exception {
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=4&time=0");
        InfoPo info = list.get(0);
        int fav = info.getFav();
        MainDetailActivity a = open(detailIntent(list, 0, "MainActivity", 4));
        // The like item (bar index 1) starts unmarked.
        assertEquals("0", marked(a, 1));

        tap(a, 1);
        String id = String.valueOf(info.getId());
        // The database count rises by exactly one from the count read at the start.
        TestSupport.waitFor(() -> InfoDao.getInfoById(id).getFav() == fav + 1);
        TestSupport.waitFor(() -> "1".equals(marked(a, 1)));
        assertEquals(1, InfoDao.getInfoById(id).getIsLiked());
        // The count text on page 1 (list item 0) carries a leading space.
        assertEquals(" " + (fav + 1), text(page(a, 1), R.id.text_like_num));
        assertTrue(lastToast().startsWith("喜欢【"));
        // ChangeLikeNumReceiver carries the list position, 0 here, so the main list can update
        // that row.
        assertEquals(0, broadcast("com.norlanix.mi.broadcastreceiver.ChangeLikeNumReceiver").getIntExtra("POSITION", -1));
        // The server's own copy is incremented too, not only the local one.
        assertEquals(fav + 1, serverInfo(4, info.getId()).getInt("fav"));

        // Opened again, the item is still marked as liked, so no second like is sent.
        MainDetailActivity again = open(detailIntent(infos(NEWS + "info.php?cate_id=4&time=0"), 0, "MainActivity", 4));
        // Reopening with freshly fetched and saved items still shows the mark, so the liked state
        // outlives both the activity and a new save.
        assertEquals("1", marked(again, 1));
    }

    /** After the server's last page, a like still shows on the liked item's page. */
    @Test
    public void likeAfterTheLastPageShowsOnTheLikedItem() throws Exception {
        ArrayList<InfoPo> first = infos(NEWS + "info.php?cate_id=6&time=0");
        ArrayList<InfoPo> oldest = infos(NEWS + "info.php?cate_id=6&time=" + first.get(9).getLastUpdate() + "&mode=1");
        MainDetailActivity a = open(detailIntent(oldest, 1, "MainActivity", 6));
        // Waits for the empty next-page reply so the like is tapped after the end was reached.
        waitForNextPageReply(a);
        tap(a, 1);
        TestSupport.waitFor(() -> "1".equals(marked(a, 1)));
        // List item 1 is page 2, whose count rises by one.
        assertEquals(" " + (oldest.get(1).getFav() + 1), text(page(a, 2), R.id.text_like_num));
    }

    // ------------------------------------------------------------------ 3. comment

    @Test
    public void commentIsPostedCountedAndShown() throws Exception {
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=18&time=0");
        InfoPo info = list.get(1);
        int count = info.getCommentCount();
        MainDetailActivity a = open(detailIntent(list, 1, "MainActivity", 18));
        // The comment item (bar index 0) starts TalkActivaty for a result with request code 55 and
        // the info id.
        tap(a, 0);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TalkActivaty.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(55, started.requestCode);
        assertEquals(info.getId(), started.intent.getIntExtra("infoId", -1));

        // Robolectric does not run activities started for a result, so the talk screen is built
        // here from the recorded intent.
        TalkActivaty talk = Robolectric.buildActivity(TalkActivaty.class, started.intent).setup().get();
        ((TextView) talk.findViewById(R.id.edit_nikename)).setText("小明");
        ((TextView) talk.findViewById(R.id.edit_comment)).setText("好笑");
        talk.findViewById(R.id.btn_comm_talk).performClick();
        // Posting is asynchronous; the talk screen finishes only after the server replies.
        TestSupport.waitFor(talk::isFinishing);
        // Result code 1 marks a posted comment.
        assertEquals(1, shadowOf(talk).getResultCode());
        // The server's comment count has risen by one.
        assertEquals(count + 1, serverInfo(18, info.getId()).getInt("comment_count"));

        // Hands the result back as the system would on return; the detail then updates page 2, the
        // database and the main list.
        shadowOf(a).receiveResult(started.intent, 1, shadowOf(talk).getResultIntent());
        assertEquals(" " + (count + 1), text(page(a, 2), R.id.text_talk_num));
        assertEquals(count + 1, InfoDao.getInfoById(String.valueOf(info.getId())).getCommentCount());
        assertEquals(1, broadcast("com.norlanix.mi.broadcastreceiver.ChangeTalkNumReceiver").getIntExtra("POSITION", -1));
    }

    private static TalkActivaty talk(String nickname, String comment) {
        // A fixed info id 1001 and view position 0; clicking send runs the input checks before
        // anything is posted.
        Intent intent = new Intent(TestSupport.app(), TalkActivaty.class).putExtra("infoId", 1001).putExtra("viewPos", 0);
        TalkActivaty talk = Robolectric.buildActivity(TalkActivaty.class, intent).setup().get();
        ((TextView) talk.findViewById(R.id.edit_nikename)).setText(nickname);
        ((TextView) talk.findViewById(R.id.edit_comment)).setText(comment);
        talk.findViewById(R.id.btn_comm_talk).performClick();
        return talk;
    }

    @Test
    public void commentChecksStopBlankNicknameAndBlockedCharacters() {
        // A nickname of spaces counts as blank: a toast is shown and the screen stays open.
        TalkActivaty blank = talk("  ", "好笑");
        assertEquals("亲.发表要有昵称的哦!", lastToast());
        assertFalse(blank.isFinishing());
        // A comment containing '<' is refused with the toast checked below, and the screen stays
        // open.
        TalkActivaty blocked = talk("小明", "a<b");
        assertEquals("亲.发表怎么不写评论呢!", lastToast());
        assertFalse(blocked.isFinishing());
        // Neither refused attempt opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void commentRefusedByServerGivesNoResult() {
        // An empty comment passes the checks; the server refuses it with "0".
        TalkActivaty talk = talk("", "");
        // A refused post still finishes the screen.
        TestSupport.waitFor(talk::isFinishing);
        assertEquals("亲.发表失败了!", lastToast());
        // RESULT_CANCELED, so the detail would receive no new count.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(talk).getResultCode());
    }

    // ------------------------------------------------------------------ 4. collect

    @Test
    public void collectAndUncollectToggleTheFavourite() throws Exception {
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=22&time=0");
        String id = String.valueOf(list.get(0).getId());
        MainDetailActivity a = open(detailIntent(list, 0, "MainActivity", 22));
        // Collecting needs no waitFor: after idle() the database flag, the mark and the toast are
        // already in place.
        tap(a, 2);
        assertEquals(1, InfoDao.getInfoById(id).getIsCollected());
        assertEquals("1", marked(a, 2));
        assertTrue(lastToast().startsWith("收藏【"));
        // getCollectedInfos yields elements that are cast to InfoPo before their ids are compared.
        assertTrue(InfoDao.getCollectedInfos().stream().anyMatch(i -> String.valueOf(((InfoPo) i).getId()).equals(id)));

        // A second tap toggles the favourite back off.
        tap(a, 2);
        assertEquals(0, InfoDao.getInfoById(id).getIsCollected());
        assertEquals("0", marked(a, 2));
        assertEquals("取消收藏成功!", lastToast());
        // Empty because no other item was collected in this test.
        assertTrue(InfoDao.getCollectedInfos().isEmpty());
    }

    @Test
    public void backToFavouritesGives61OnlyWhenUncollected() throws Exception {
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=22&time=0");
        // A one-item list, as the favourites screen would pass, already marked collected in the
        // database.
        ArrayList<InfoPo> one = new ArrayList<>(list.subList(0, 1));
        new InfoDao().setCollected(String.valueOf(one.get(0).getId()), "1");

        MainDetailActivity kept = open(detailIntent(one, 0, "CollectionsActivity", 0));
        // From CollectionsActivity the pager has 1 page, with no edge pages.
        assertEquals(1, pager(kept).getAdapter().getCount());
        assertEquals("1", marked(kept, 2));
        // Leaving while the item is still collected gives RESULT_CANCELED, so favourites keeps it.
        kept.onBackKeyPressed();
        assertTrue(kept.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kept).getResultCode());

        MainDetailActivity dropped = open(detailIntent(one, 0, "CollectionsActivity", 0));
        // Uncollecting first makes back return 61 with a result intent, which lets the favourites
        // screen drop the item.
        tap(dropped, 2);
        dropped.findViewById(R.id.btn_back_titlebar).performClick();
        assertTrue(dropped.isFinishing());
        assertEquals(61, shadowOf(dropped).getResultCode());
        assertNotNull(shadowOf(dropped).getResultIntent());
    }

    // ------------------------------------------------------------------ 5. share

    @Test
    public void shareOpensTheShareListOnlineAndToastsOffline() throws Exception {
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=5&time=0");
        InfoPo info = list.get(0);
        MainDetailActivity a = open(detailIntent(list, 0, "MainActivity", 5));
        // Online, the share item (bar index 3) opens the share list with a text holding the item
        // id and the thumb URL as the image.
        tap(a, 3);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareSelectListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("@示例杂志 http://share.example/" + info.getId(),
                share.getStringExtra(ShareMessageActivity.EXTRA_SHARE_TEXT));
        assertEquals(info.getThumb(), share.getStringExtra(ShareMessageActivity.EXTRA_IMAGE_URL));

        // Offline, nothing is started and a toast explains why.
        TestSupport.offline();
        MainDetailActivity off = open(detailIntent(list, 0, "MainActivity", 5));
        tap(off, 3);
        assertNull(shadowOf(off).getNextStartedActivity());
        assertEquals("没有网络不能分享该条信息!", lastToast());
    }

    // ------------------------------------------------------------------ 6. picture and GIF

    @Test
    public void pictureOpensBigViewThatDownloadsAndDrags() throws Exception {
        // Mounting the SD card lets the detail save pictures to a file.
        TestSupport.mountSd();
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=5&time=0");
        MainDetailActivity a = open(detailIntent(list, 0, "MainActivity", 5));
        View row = firstRow(a, 1);
        ImageView picture = (ImageView) row.findViewById(R.id.imageview_listitem_main_detail);
        TestSupport.waitFor(() -> picture.getVisibility() == View.VISIBLE);
        // A picture row hides its text block.
        assertEquals(View.GONE, row.findViewById(R.id.layout_itme_desc).getVisibility());

        picture.performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), big.getComponent().getClassName());
        ImagePo image = big.getParcelableExtra("image");
        // The saved file is removed so the big view has to download it again.
        File file = new File(image.getLocalPath() + image.getFileName());
        assertTrue(file.delete());

        ViewImageActivity view = Robolectric.buildActivity(ViewImageActivity.class, big).setup().get();
        ImageView shown = (ImageView) view.findViewById(R.id.image_viewimage);
        // The touch listener is set once the image has loaded.
        TestSupport.waitFor(() -> shadowOf(shown).getOnTouchListener() != null);
        assertTrue(file.isFile());
        Matrix before = new Matrix(shown.getImageMatrix());
        long t = SystemClock.uptimeMillis();
        // A drag from (10,10) to (60,90) must change the image matrix.
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 90, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 60, 90, 0));
        assertFalse(before.equals(shown.getImageMatrix()));
    }

    @Test
    public void gifItemPlaysInTheGifView() throws Exception {
        // The first item of category 22 is shown as a GIF.
        TestSupport.mountSd();
        ArrayList<InfoPo> list = infos(NEWS + "info.php?cate_id=22&time=0");
        MainDetailActivity a = open(detailIntent(list, 0, "MainActivity", 22));
        GifView gif = (GifView) firstRow(a, 1).findViewById(R.id.gif_listitem_main_detail);
        TestSupport.waitFor(() -> gif.getVisibility() == View.VISIBLE);
        // The GIF stays still until it is tapped.
        assertFalse(gif.isPlaying());
        gif.performClick();
        assertTrue(gif.isPlaying());
        // Leaving the page stops it.
        pager(a).setCurrentItem(2);
        idle();
        assertFalse(gif.isPlaying());
    }

    // ------------------------------------------------------------------ 7. buy link

    @Test
    public void buyLinkOpensTheShopPage() throws Exception {
        // Items come from a second API host; their details come from the news host below.
        ArrayList<InfoPo> list = infos("http://api.sample.example:8080/info.php?cate_id=33&time=0");
        InfoPo info = list.get(0);
        // The detail reply holds the price and the shop link that page 1 should show.
        JSONObject detail = new JSONArray(get(NEWS + "info_detail.php?info_id=" + info.getId())).getJSONObject(0);
        // Opened from TaobaoListActivity, the first row carries a buy block.
        MainDetailActivity a = open(detailIntent(list, 0, "TaobaoListActivity", 33));
        firstRow(a, 1);
        View buy = page(a, 1).findViewById(R.id.layout_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The price is shown with a full-width yen sign before it.
        assertEquals("￥" + detail.getString("taobao_price"), text(page(a, 1), R.id.text_price));
        buy.performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(TaobaoWebViewActivity.class.getName(), shop.getComponent().getClassName());
        // The buy block opens the web view on the detail's shop link.
        assertEquals(detail.getString("taobao_url"), shop.getStringExtra(TaobaoWebViewActivity.EXTRA_URL));
    }
}
