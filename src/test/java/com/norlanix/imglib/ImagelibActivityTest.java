/*
 * Drives ImagelibActivity, an image library with a grid of types and one list page per type, each
 * row pairing two set covers, against the replacement server. Helpers reach the private pageViews,
 * footerViews and serverItems fields through reflection and unwrap each list's
 * HeaderViewListAdapter to its ImageListAdapter. Its rows are maps keyed by ImageListAdapter.KEYS:
 * the tests read 0 as the left id, 1 and 5 as cover paths, 2 as the left title and 4 as the right
 * id. Tests wait for the first page, then use footers, pull-to-refresh, broadcasts and taps and
 * check row counts and values.
 */
package com.norlanix.imglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.imglib.ImagelibDetailActivity2;
import com.norlanix.mi.imglib.adapter.ImageListAdapter;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.stubserver.ReplacementServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The image library list, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ImagelibActivityTest {

    @Before
    public void setUp() {
        // Runs before every test.
        TestSupport.freshStart();
    }

    /** A package-private field of an app object. */
    static Object field(Object o, String name) {
        // Reflection errors become AssertionError, so callers need no throws clause.
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ListView list(ImagelibActivity a, int page) {
        // pageViews is a LinkedList with one view per type, each holding its own list.
        return (ListView) ((View) ((LinkedList) field(a, "pageViews")).get(page)).findViewById(R.id.listview_item_imagelib);
    }

    static ImageListAdapter rows(ImagelibActivity a, int page) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list(a, page).getAdapter();
        // Null until the page's first load sets an adapter; the waits below poll on this.
        return adapter == null ? null : (ImageListAdapter) adapter.getWrappedAdapter();
    }

    /** Starts the list and waits for the first category's first page. */
    static ImagelibActivity launchLoaded() {
        // Builds the activity and waits for page 0's adapter, so callers start from a loaded first
        // page.
        ImagelibActivity a = Robolectric.buildActivity(ImagelibActivity.class).setup().get();
        TestSupport.waitFor(() -> rows(a, 0) != null);
        return a;
    }

    /** Taps the cover of a row (left or right) and returns the intent of the detail. */
    static Intent tapCover(ImagelibActivity a, int row, boolean left) {
        // Builds a fresh row view from the adapter, so the row need not be laid out on screen.
        View rowView = rows(a, 0).getView(row, null, list(a, 0));
        rowView.findViewById(left ? R.id.layout1_listitem_imagelib : R.id.layout2_listitem_imagelib).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static String row(ImageListAdapter rows, int row, int key) {
        // key picks an entry of ImageListAdapter.KEYS inside the row's map.
        return ((HashMap<String, String>) rows.getItem(row)).get(ImageListAdapter.KEYS[key]);
    }

    private static void sendSets(ImagelibActivity a, ArrayList<InfoPo> sets) {
        // The same action and extras that hand back loaded sets; grouposition 0 is the first type
        // page.
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeImagelibListReceiver")
                .putExtra("grouposition", 0).putParcelableArrayListExtra("download_infolist", sets));
    }

    /** Pulls the list's header down from the top and lets go. */
    private static void pullToRefresh(ListView list) {
        // Down at the top, a 600 px move and up is a pull far enough to start a refresh, which the
        // header check confirms.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));
        assertEquals(View.VISIBLE, list.findViewById(R.id.pull_to_refresh_content).getVisibility());
    }

    private static String updatedText(ListView list) {
        return ((TextView) list.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString();
    }

    @Test
    public void firstPageShowsTheTypesAndTwoCoversARowAndIsSaved() {
        ImagelibActivity a = launchLoaded();
        // Four types fill the top grid.
        assertEquals(4, ((GridView) a.findViewById(R.id.top_grid_type)).getAdapter().getCount());
        ImageListAdapter rows = rows(a, 0);
        // Ten items two a row make 5 rows.
        assertEquals(5, rows.getCount());
        // newest of type 19 (囧图萌图) first, two a row
        assertEquals("1102", row(rows, 0, 0));
        assertEquals("1101", row(rows, 0, 4));
        // The ten items of the first page were saved for type 19.
        assertEquals(10, InfoDao.getHotInfos(19, "", 20).size());

        // tapping the second type loads its page
        GridView types = (GridView) a.findViewById(R.id.top_grid_type);
        // Tapping the second type loads its page into page 1.
        types.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> rows(a, 1) != null);
        assertEquals("1114", row(rows(a, 1), 0, 0));
    }

    @Test
    public void offlineThePagesComeFromTheDatabase() {
        // Thirteen local sets of type 19, ids 500 to 512, lastupdate 1000 to 1012.
        for (int i = 0; i < 13; i++) {
            InfoPo po = new InfoPo();
            po.setId(500 + i);
            po.setTitle("本地" + i);
            po.setThumb("thumb/19/" + i + ".jpg");
            po.setCateId(19);
            po.setLastUpdate(String.valueOf(1000 + i));
            new InfoDao().saveInfo(po);
        }
        TestSupport.offline();
        ImagelibActivity a = launchLoaded();
        // Offline, the first ten come from the database: 5 rows, led by the newest title.
        assertEquals(5, rows(a, 0).getCount());
        assertEquals("本地12", row(rows(a, 0), 0, 2));
        // "more" reads the next rows from the database; then there are no more
        ((View) ((ArrayList) field(a, "footerViews")).get(0)).findViewById(R.id.text_footer).performClick();
        TestSupport.waitFor(() -> rows(a, 0).getCount() == 7);
        // Row 6 holds id 500, the oldest.
        assertEquals("本地0", row(rows(a, 0), 6, 2));
        // The database has no more, so the footer is removed.
        assertEquals(0, list(a, 0).getFooterViewsCount());
        // back online, sets that the detail loaded are added to the page read from the database
        a.isConnected = true;
        // Two stored sets with new ids 900 and 901, so they count as new.
        ArrayList<InfoPo> more = new ArrayList<InfoPo>(InfoDao.getHotInfos(19, "", 2));
        more.get(0).setId(900);
        more.get(1).setId(901);
        sendSets(a, more);
        // 15 sets make 8 rows.
        TestSupport.waitFor(() -> rows(a, 0).getCount() == 8);
    }

    @Test
    public void nextPagesAppendUntilTheServerHasNoMore() {
        ImagelibActivity a = launchLoaded();
        TextView footer = (TextView) ((View) ((ArrayList) field(a, "footerViews")).get(0)).findViewById(R.id.text_footer);
        footer.performClick();
        // The second page adds ten: 20 sets, 10 rows.
        TestSupport.waitFor(() -> rows(a, 0).getCount() == 10);
        assertEquals("1092", row(rows(a, 0), 5, 0));
        // the third page has 7 items: the footer is removed
        footer.performClick();
        // Seven more make 27 sets, 14 rows; a short page removes the footer.
        TestSupport.waitFor(() -> rows(a, 0).getCount() == 14);
        assertEquals(0, list(a, 0).getFooterViewsCount());
    }

    @Test
    public void pullToRefreshEndsWithTheTimeAndAFailedOneEndsToo() {
        ImagelibActivity a = launchLoaded();
        // a failed refresh (message 48) ends the header on the image list
        ListView failed = list(a, 0);
        // With the server down the refresh fails; finally restarts it.
        ReplacementServer.stop();
        try {
            pullToRefresh(failed);
            TestSupport.waitFor(() -> failed.findViewById(R.id.pull_to_refresh_content).getVisibility() == View.GONE);
            // With no successful refresh the time text stays empty.
            assertEquals("", updatedText(failed));
        } finally {
            ReplacementServer.start();
        }
        ((GridView) a.findViewById(R.id.top_grid_type)).performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> rows(a, 1) != null);
        ListView list = list(a, 1);
        pullToRefresh(list);
        // A successful refresh writes the time into the header.
        TestSupport.waitFor(() -> updatedText(list).startsWith("上次更新时间"));
        // The refresh leaves the second type's page at 5 rows.
        assertEquals(5, rows(a, 1).getCount());
    }

    @Test
    public void coversAreDownloadedIntoTheSdCache() {
        TestSupport.mountSd();
        ImagelibActivity a = launchLoaded();
        // The cover path under external storage mirrors the thumb path.
        String path = Environment.getExternalStorageDirectory() + "/com.norlanix.mi/images/thumb/19/1102";
        // KEYS[1] becomes the local path once the left cover is saved.
        TestSupport.waitFor(() -> path.equals(row(rows(a, 0), 0, 1)));
        assertTrue(new File(path).length() > 0);
        // the 160 px cover is decoded at a quarter; a recycled row whose covers are missing shows none
        TestSupport.waitFor(() -> new File(String.valueOf(row(rows(a, 0), 0, 5))).exists());
        View view = rows(a, 0).getView(0, null, list(a, 0));
        ImageView image2 = (ImageView) view.findViewById(R.id.image2_listitem_imagelib);
        assertEquals(40, ((BitmapDrawable) image2.getBackground()).getBitmap().getWidth());
        ((HashMap<String, String>) rows(a, 0).getItem(1)).put(ImageListAdapter.KEYS[1], "no_Image");
        ((HashMap<String, String>) rows(a, 0).getItem(1)).put(ImageListAdapter.KEYS[5], "no_Image");
        // Rebinding a recycled view to a row whose covers are "no_Image" must clear both images.
        rows(a, 0).getView(1, view, list(a, 0));
        assertNull(((ImageView) view.findViewById(R.id.image1_listitem_imagelib)).getDrawable());
        assertNull(image2.getBackground());
    }

    @Test
    public void aCoverNameWithoutAnExtensionIsUsedWhole() {
        InfoPo po = new InfoPo();
        po.setId(500);
        po.setTitle("本地");
        // A thumb name with no dot.
        po.setThumb("thumb/19/500");
        po.setCateId(19);
        po.setLastUpdate("1000");
        new InfoDao().saveInfo(po);
        TestSupport.offline();
        TestSupport.mountSd();
        ImagelibActivity a = launchLoaded();
        String path = Environment.getExternalStorageDirectory() + "/com.norlanix.mi/images/thumb/19/500";
        // The whole name is used as the file name, with nothing cut off.
        TestSupport.waitFor(() -> path.equals(row(rows(a, 0), 0, 1)));
    }

    @Test
    public void aRefreshWhoseOldestIsTheNewestShownBringsTheNewerOnes() {
        ImagelibActivity a = launchLoaded();
        // only the oldest of the ten is left shown: the refresh's oldest has the same time
        LinkedList shown = (LinkedList) ((HashMap) field(a, "serverItems")).get(0);
        while (shown.size() > 1) {
            shown.removeFirst();
        }
        pullToRefresh(list(a, 0));
        TestSupport.waitFor(() -> updatedText(list(a, 0)).startsWith("上次更新时间"));
        // The refresh whose oldest time equals the newest shown still brings back all ten.
        assertEquals(10, ((LinkedList) ((HashMap) field(a, "serverItems")).get(0)).size());
    }

    @Test
    public void bottomTabsOpenTheOtherThreeTabs() {
        ImagelibActivity a = launchLoaded();
        GridView tabs = (GridView) a.findViewById(R.id.gridview_bottombar);
        // Index 1 is this tab, so tapping it starts nothing.
        Class[] expected = {MainActivity.class, null, MmgListActivity.class, MoreActivity.class};
        for (int i = 0; i < 4; i++) {
            tabs.performItemClick(null, i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(expected[i] == null ? null : expected[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void clearCacheBroadcastReloadsThePages() {
        ImagelibActivity a = launchLoaded();
        ImageListAdapter before = rows(a, 0);
        a.sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ClearCacheReceiver"));
        // Clearing the cache reloads page 0 with a new adapter instance.
        TestSupport.waitFor(() -> rows(a, 0) != null && rows(a, 0) != before);
        assertNotSame(before, rows(a, 0));
        assertEquals(5, rows(a, 0).getCount());
    }

    @Test
    public void aCoverAfterAnOddBatchOpensTheSetTapped() {
        ImagelibActivity a = launchLoaded();
        // the detail hands back three more sets, then one: rows 5 and 6 (alone), then row 7
        ArrayList<InfoPo> more = new ArrayList<InfoPo>(InfoDao.getHotInfos(19, "", 4));
        for (int i = 0; i < 4; i++) {
            more.get(i).setId(900 + i);
        }
        sendSets(a, new ArrayList<InfoPo>(more.subList(0, 3)));
        // 13 sets: rows 5 and 6, the last holding one.
        TestSupport.waitFor(() -> rows(a, 0).getCount() == 7);
        sendSets(a, new ArrayList<InfoPo>(more.subList(3, 4)));
        // The single set is not packed into row 6 but gets row 7, so there are 8 rows.
        TestSupport.waitFor(() -> rows(a, 0).getCount() == 8);

        Intent detail = tapCover(a, 7, true);
        assertEquals(ImagelibDetailActivity2.class.getName(), detail.getComponent().getClassName());
        int position = detail.getIntExtra("position", -1);
        // Row 7's left cover opens position 13, the index of set 903 in the 14-set list.
        assertEquals(13, position);
        assertEquals(903, ((InfoPo) detail.getParcelableArrayListExtra("infolist").get(position)).getId());
    }
}
