/*
 * Tests MainActivity's category pages against the replacement server and the local database. Small
 * static helpers, also used by other tests, read a page's view from the private pageViews field,
 * unwrap its list adapter and pick values out of row maps by MainListAdapter.keys. Tests load
 * pages by tapping the type grid, tapping the footer, faking a scroll to the end, pulling down, or
 * sending the app's broadcasts, then poll or idle the main looper until the adapter reaches the
 * expected count. saveInfos and direct SQL change the database before a launch to set up offline
 * or partial starts.
 */
package com.norlanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.activity.CheckBoxListActivity;
import com.norlanix.mi.BaseApplication;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.main.MainDetailActivity;
import com.norlanix.mi.main.list.MainListAdapter;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.stubserver.ReplacementServer;
import com.norlanix.util.PrefsHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main lists, through MainActivity against the replacement server's info.php. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /**
     * The declaring class is passed so fields of a superclass, such as AbsListView's scroll
     * listener, can be read; any reflection failure fails the test as an AssertionError.
     */
    static Object field(Object o, Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View page(MainActivity a, int page) {
        // pageViews holds one view per category page, in type grid order.
        return (View) ((List<?>) field(a, MainActivity.class, "pageViews")).get(page);
    }

    static ListView list(MainActivity a, int page) {
        return (ListView) page(a, page).findViewById(R.id.listview_item_main);
    }

    static MainListAdapter rows(MainActivity a, int page) {
        ListAdapter adapter = list(a, page).getAdapter();
        // Once header or footer views are added the list wraps its adapter in a
        // HeaderViewListAdapter, so the MainListAdapter is unwrapped to count only data rows.
        return adapter instanceof HeaderViewListAdapter
                ? (MainListAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter() : (MainListAdapter) adapter;
    }

    static int count(MainActivity a, int page) {
        // A page whose adapter has not been set yet counts as 0, which lets waitFor poll from the
        // first moment.
        return rows(a, page) == null ? 0 : rows(a, page).getCount();
    }

    static String row(MainActivity a, int page, int pos, int key) {
        // Key indexes as the tests use them: 0 is the info id, 1 the thumbnail path, 2 the title,
        // 6 the like count and 7 the comment count.
        return (String) ((Map<?, ?>) rows(a, page).getItem(pos)).get(MainListAdapter.keys[key]);
    }

    static View rowView(MainActivity a, int page, int pos) {
        // Builds a fresh row view with no recycled view, so it reflects the adapter's current
        // data.
        return rows(a, page).getView(pos, null, list(a, page));
    }

    static void idle() {
        // Runs everything posted to the main looper, for steps that finish without background
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity openFilled() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first page is filled when it holds 10 rows, one server page.
        TestSupport.waitFor(() -> count(a, 0) == 10);
        return a;
    }

    private static void tapFooter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the last item of the wrapped adapter; its view is built and its
        // text_footer clicked, as a user tap would.
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.text_footer).performClick();
    }

    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10 and a move to y 2000 drag the list far down, which is what triggers the
        // pull-to-refresh header.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    private static String headerText(ListView list) {
        // Position 0 of the wrapped adapter is the pull-to-refresh header, where the last update
        // time is shown.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.pull_to_refresh_updated_at))
                .getText().toString();
    }

    static String toastText() {
        // Returns "" when no toast has been shown, so startsWith and equals never see a null.
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    static void saveInfos(int cate, int from, int n) {
        for (int i = 0; i < n; i++) {
            InfoPo po = new InfoPo();
            // Ids run from from to from + n - 1; saveInfos(5, 900001, 33) stores 900001 to 900033.
            po.setId(from + i);
            po.setTitle("本地" + (from + i));
            // An empty thumb makes the row show the no-image marker instead of a cached file.
            po.setThumb("");
            po.setSummary("s");
            po.setSource("s");
            po.setCateId(cate);
            // lastupdate grows with the id, so the highest id is the newest and is listed first:
            // 900033 tops the page in the offline test.
            po.setLastUpdate(String.valueOf(1000000000 + from + i));
            new InfoDao().saveInfo(po);
        }
    }

    private static int cateOf(MainActivity a, int page, int pos) {
        // Looks the row's id up in InfoDao to learn which category it was loaded for.
        return InfoDao.getInfoById(row(a, page, pos, 0)).getCateId();
    }

    @Test
    public void categoriesOfTheDatabasePlusHotAndEachPageLoadsOnceFromTheServer() {
        MainActivity a = openFilled();
        GridView types = (GridView) a.findViewById(R.id.top_grid_type);
        // The type grid holds 6 entries: the database's categories plus the hot page.
        assertEquals(6, types.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(5, cateOf(a, 0, i));
        }
        MainListAdapter first = rows(a, 0);

        // Item 1 loads category 22 and item 5 loads its own page, each from the server.
        types.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> count(a, 1) == 10);
        assertEquals(22, cateOf(a, 1, 0));
        types.performItemClick(null, 5, 5);
        TestSupport.waitFor(() -> count(a, 5) > 0);
        types.performItemClick(null, 0, 0);
        idle();
        // Back on page 0 the same adapter instance is kept, so the page was not loaded a second
        // time.
        assertSame(first, rows(a, 0));
    }

    /** Offline the page, scrolling to its end and the footer all read the database. */
    @Test
    public void offlineThePagesComeFromTheDatabase() {
        // 33 stored rows, which make pages of 10, 10, 10 and a short 3.
        saveInfos(5, 900001, 33);
        TestSupport.offline();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(10, count(a, 0));
        assertEquals("本地900033", row(a, 0, 0, 2));
        ListView atEnd = new ListView(a) {
            @Override
            public int getLastVisiblePosition() {
                return 11;
            }

            @Override
            public int getCount() {
                return 12;
            }
        };
        // Each idle scroll at the end adds the next 10 rows from the database: 20, then 30.
        for (int size : new int[] {20, 30}) {
            ((AbsListView.OnScrollListener) field(list(a, 0), AbsListView.class, "mOnScrollListener"))
                    .onScrollStateChanged(atEnd, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            idle();
            assertEquals(size, count(a, 0));
        }
        // The footer loads the remaining 3 rows, and with no more rows stored the footer is
        // removed.
        tapFooter(list(a, 0));
        idle();
        assertEquals(33, count(a, 0));
        assertEquals(0, list(a, 0).getFooterViewsCount());
    }

    /** After an offline start with nothing stored, the list loads when the network comes back. */
    @Test
    public void networkComingBackLoadsTheList() {
        // Offline with an empty database the first page stays at 0 rows.
        TestSupport.offline();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(0, count(a, 0));
        // Coming back online must make the page load without any tap.
        TestSupport.online();
        TestSupport.waitFor(() -> count(a, 0) == 10);
    }

    @Test
    public void pullToRefreshWithNothingNewSaysSoAndStampsTheHeader() {
        MainActivity a = openFilled();
        pull(list(a, 0));
        // The header is stamped with the last update time only when the refresh completes.
        TestSupport.waitFor(() -> headerText(list(a, 0)).startsWith("上次更新时间: "));
        assertEquals("没有新到信息，休息一会儿吧!", toastText());
        // Nothing new arrives, so the page keeps its 10 rows.
        assertEquals(10, count(a, 0));
    }

    /** Drops the newest n of the first page from the database, opens it offline and pulls online. */
    private static MainActivity pullWithNewestGone(int n) {
        // The subquery picks the n newest category 5 rows by lastupdate, and those are deleted.
        BaseApplication.getDatabase().execSQL("delete from tb_info where id in (select id from tb_info"
                + " where cate_id=? order by lastupdate desc limit ?)", new Object[] {5, n});
        TestSupport.offline();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The offline start shows what is left: 10 - n rows.
        assertEquals(10 - n, count(a, 0));
        // The page's connected flag is set directly, so the pull goes to the server.
        a.isConnected = true;
        pull(list(a, 0));
        // Waits for either toast, since both the new-items and the nothing-new result end a pull.
        TestSupport.waitFor(() -> toastText().startsWith("新到") || toastText().startsWith("没有新到"));
        return a;
    }

    @Test
    public void pullToRefreshPutsTheServersNewerItemsOnTop() {
        String newest = row(openFilled(), 0, 0, 0);
        MainActivity a = pullWithNewestGone(3);
        // The 3 deleted rows come back from the server, bringing the page to 10 again with the
        // newest on top.
        assertEquals("新到3条信息! ", toastText());
        assertEquals(10, count(a, 0));
        assertEquals(newest, row(a, 0, 0, 0));
    }

    @Test
    public void pullToRefreshWhoseOldestIsTheNewestShownStillAddsTheNewerOnes() {
        String newest = row(openFilled(), 0, 0, 0);
        // With 9 deleted only the oldest row is left, and it is the oldest of the server's answer;
        // the pull must still add the 9 newer rows above it.
        MainActivity a = pullWithNewestGone(9);
        assertEquals("新到9条信息! ", toastText());
        assertEquals(newest, row(a, 0, 0, 0));
    }

    @Test
    public void footerAppendsOlderPagesFromTheServerUntilAShortOneEndsTheList() {
        MainActivity a = openFilled();
        // The tenth row's lastupdate is kept to check that the footer appends older rows.
        String last = InfoDao.getInfoById(row(a, 0, 9, 0)).getLastUpdate();
        tapFooter(list(a, 0));
        TestSupport.waitFor(() -> count(a, 0) == 20);
        // Row 10, the first appended, must be older than row 9; the string compare matches numeric
        // order while the timestamps have the same length.
        assertTrue(InfoDao.getInfoById(row(a, 0, 10, 0)).getLastUpdate().compareTo(last) < 0);
        tapFooter(list(a, 0));
        // The second footer tap brings only 7 rows, 20 to 27; a page under 10 ends the list and
        // removes the footer.
        TestSupport.waitFor(() -> count(a, 0) == 27);
        assertEquals(0, list(a, 0).getFooterViewsCount());
    }

    @Test
    public void thumbnailsAreCachedOnTheCardAndHiddenWhenTheSettingIsOff() {
        // The card is mounted so thumbnails can be written under the external storage directory.
        TestSupport.mountSd();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Both the full page and the thumbnail path of row 9 are awaited, as the images arrive
        // after the rows.
        TestSupport.waitFor(() -> count(a, 0) == 10 && !"".equals(row(a, 0, 9, 1)));
        File thumb = new File(row(a, 0, 0, 1));
        assertTrue(thumb.getPath().contains("com.norlanix.mi/images/thumb/5/"));
        assertTrue(thumb.length() > 0);
        assertNotNull(((ImageView) rowView(a, 0, 0).findViewById(R.id.imageview_listitem_main)).getDrawable());
        saveInfos(5, 900001, 1);
        ArrayList<InfoPo> bare = new ArrayList<InfoPo>();
        bare.add(InfoDao.getInfoById("900001"));
        // The broadcast appends the given list to page 0; its row has an empty thumb, so the new
        // eleventh row gets the no_Image marker.
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeMainListReceiver")
                .putExtra("grouposition", 0).putParcelableArrayListExtra("download_infolist", bare));
        TestSupport.waitFor(() -> count(a, 0) == 11 && "no_Image".equals(row(a, 0, 10, 1)));

        // Turning images off and pausing then resuming reloads the page to 10 rows with the image
        // background hidden.
        PrefsHelper.putBoolean(a, "pref.setting_showimage", false);
        c.pause().resume();
        TestSupport.waitFor(() -> count(a, 0) == 10);
        assertEquals(View.GONE, rowView(a, 0, 0).findViewById(R.id.imageview_bg_listitem_main).getVisibility());
    }

    @Test
    public void tabsRowAndBackOpenTheirScreens() {
        MainActivity a = openFilled();
        GridView tabs = (GridView) a.findViewById(R.id.gridview_bottombar);
        Class<?>[] screens = {ImagelibActivity.class, MmgListActivity.class, MoreActivity.class};
        tabs.performItemClick(null, 0, 0);
        // Tab 0 is the current screen, so tapping it starts nothing; tabs 1 to 3 open the picture
        // library, shop list and more screens.
        assertNull(shadowOf(a).getNextStartedActivity());
        for (int i = 1; i <= 3; i++) {
            tabs.performItemClick(null, i, i);
            assertEquals(screens[i - 1].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // List position 3 is data index 2 because the pull-to-refresh header takes position 0; the
        // detail also gets category 5 and the page's 10 infos.
        list(a, 0).performItemClick(null, 3, 3);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("position", -1));
        assertEquals(5, detail.getIntExtra("typeid", -1));
        assertEquals(10, detail.getParcelableArrayListExtra("infolist").size());

        a.onBackKeyPressed();
        Intent quit = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckBoxListActivity.class.getName(), quit.getComponent().getClassName());
    }

    @Test
    public void failedFirstLoadShowsRetryAndTheTapLoadsAgain() {
        // With the server stopped the first load fails and the retry text appears.
        ReplacementServer.stop();
        MainActivity a;
        try {
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView text = (TextView) page(a, 0).findViewById(R.id.text_nocontent);
            TestSupport.waitFor(() -> text.getText().toString().equals("a请点击重试"));
        } finally {
            // Restarted in finally so a failed wait does not leave the server down for later
            // tests.
            ReplacementServer.start();
        }
        ((TextView) page(a, 0).findViewById(R.id.text_nocontent)).performClick();
        TestSupport.waitFor(() -> count(a, 0) == 10);
    }

    @Test
    public void clearCacheBroadcastReloadsThePages() {
        MainActivity a = openFilled();
        View before = page(a, 0);
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ClearCacheReceiver"));
        // The clear-cache broadcast replaces page 0's view and fills it again to 10 rows.
        TestSupport.waitFor(() -> page(a, 0) != before && count(a, 0) == 10);
    }

    @Test
    public void likeAndTalkBroadcastsUpdateAnyRowAndIgnoreAMissingPosition() {
        MainActivity a = openFilled();
        // The database is changed first; the broadcasts only tell the page which row to reread.
        new InfoDao().markLiked(row(a, 0, 7, 0), 99);
        new InfoDao().updateCommentCount(row(a, 0, 8, 0), 42);
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeLikeNumReceiver").putExtra("POSITION", 7));
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeTalkNumReceiver").putExtra("POSITION", 8));
        // Broadcasts without POSITION must change nothing and throw nothing.
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeLikeNumReceiver"));
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeTalkNumReceiver"));
        idle();
        // The counts are trimmed because the adapter stores them formatted with spaces.
        assertEquals("99", row(a, 0, 7, 6).trim());
        assertEquals("42", row(a, 0, 8, 7).trim());
    }

    @Test
    public void detailListBroadcastAppendsItsItemsAndTheNextPageThenComesFromTheDatabase() {
        MainActivity first = openFilled();
        // Paging this first activity through two footer taps stores rows 10 to 26 in the database.
        tapFooter(list(first, 0));
        TestSupport.waitFor(() -> count(first, 0) == 20);
        tapFooter(list(first, 0));
        TestSupport.waitFor(() -> count(first, 0) == 27);
        // the detail downloaded the second page; the third is then in the database
        ArrayList<InfoPo> downloaded = new ArrayList<InfoPo>();
        // Rows 10 to 19 stand for the page a detail screen downloaded.
        for (int i = 10; i < 20; i++) {
            downloaded.add(InfoDao.getInfoById(row(first, 0, i, 0)));
        }

        MainActivity a = openFilled();
        // The broadcast adds those 10 rows to page 0; source local and the oldest downloaded
        // lastupdate tell the page where its next load starts.
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeMainListReceiver")
                .putExtra("grouposition", 0).putExtra("source", "local")
                .putExtra("min_server_lastupdate", downloaded.get(9).getLastUpdate())
                .putParcelableArrayListExtra("download_infolist", downloaded));
        idle();
        assertEquals(20, count(a, 0));
        // The appended rows follow the first 10 in the order given, so row 10 is the first
        // downloaded item.
        assertEquals(downloaded.get(0).getTitle(), row(a, 0, 10, 2));

        // local: the rest comes from the database at once, without waiting for the server
        tapFooter(list(a, 0));
        idle();
        assertEquals(27, count(a, 0));
    }
}
