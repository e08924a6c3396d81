/*
 * Tests the picture-set detail screen (ImagelibDetailActivity2) and the set picker
 * (SelectImagelibActivity) under Robolectric, starting most cases from the loaded list built by
 * ImagelibActivityTest's helpers. Each detail is opened through open(), which waits until the
 * loading layout is gone, and the tests then read views, adapter items and private fields through
 * the shared reflective field helper. Intents the detail starts are taken from its shadow, and a
 * picker's result is fed back with receiveResult, so the detail and picker are driven one after
 * the other. Like and collect taps are checked both on screen and in InfoDao, and a reopened
 * detail must show the stored state.
 */
package com.norlanix.imglib;

import static com.norlanix.imglib.ImagelibActivityTest.field;
import static com.norlanix.imglib.ImagelibActivityTest.launchLoaded;
import static com.norlanix.imglib.ImagelibActivityTest.rows;
import static com.norlanix.imglib.ImagelibActivityTest.tapCover;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.InfoDetailDao;
import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.imglib.ImagelibDetailActivity2;
import com.norlanix.mi.imglib.SelectImagelibActivity;
import com.norlanix.mi.imglib.adapter.SelectImageAdapter;
import com.norlanix.mi.main.TalkActivaty;
import com.norlanix.mi.main.ViewImageActivity;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.share.act.ShareMessageActivity;
import com.norlanix.share.act.ShareSelectListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A picture set's detail and the previous/next set screen. */
@RunWith(RobolectricTestRunner.class)
public class ImagelibDetailActivityTest {

    @Before
    public void setUp() {
        // Every case begins from TestSupport.freshStart, so ids such as 1101 and 1102 and their
        // fav or collected values come from the same starting data in each test.
        TestSupport.freshStart();
    }

    /**
     * setup() runs the activity through create, start and resume, so the intent's extras are read
     * before the wait starts.
     */
    private static ImagelibDetailActivity2 open(Intent intent) {
        ImagelibDetailActivity2 d = Robolectric.buildActivity(ImagelibDetailActivity2.class, intent).setup().get();
        // The load runs in the background; the tests treat the loading layout turning GONE as the
        // end of it, and reading pages earlier would find them unfilled.
        TestSupport.waitFor(() -> d.findViewById(R.id.layout_loading_imagelib_detail).getVisibility() == View.GONE);
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * pageViews is read as the detail's LinkedList of pager pages; with 4 pictures the pager holds
     * 6 pages, so pictures sit at indexes 1 to 4 and pages 0 and 5 are the edges before the first
     * and after the last.
     */
    private static View page(ImagelibDetailActivity2 d, int page) {
        return (View) ((LinkedList) field(d, "pageViews")).get(page);
    }

    private static GridView actions(ImagelibDetailActivity2 d) {
        return (GridView) d.findViewById(R.id.gridview_imagelib_detail);
    }

    /**
     * Reads the KEYS[4] value of an action grid item, which the tests expect as "1" when the
     * action is marked and "0" when not. Action 0 opens comments, 1 likes, 2 collects and 3
     * shares.
     */
    private static String marked(ImagelibDetailActivity2 d, int action) {
        return (String) ((HashMap) actions(d).getAdapter().getItem(action)).get(OauthImageAdapter.KEYS[4]);
    }

    private static void tapAction(ImagelibDetailActivity2 d, int action) {
        // A null view is passed; position and id are both the action index, as the grid's click
        // listener receives them.
        actions(d).performItemClick(null, action, action);
    }

    private static String toast() {
        // Returns "" when no toast has been shown, so waitFor can compare with equals before the
        // first toast appears.
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    @Test
    public void aSetShowsItsPicturesOneAPageFromTheServerThenFromTheDatabase() {
        // Set 0 of the loaded list is the set with id 1102 in these tests.
        Intent intent = tapCover(launchLoaded(), 0, true);
        ImagelibDetailActivity2 d = open(intent);
        assertEquals("囧图萌图 第27期", text(d, R.id.text_titlebar));
        assertEquals("1/4", text(d, R.id.text_page_imagelib_detail));
        // 6 pages for 4 pictures: the pictures plus one edge page on each side.
        assertEquals(6, ((ViewPager) d.findViewById(R.id.viewPager_imagelib_detail)).getAdapter().getCount());
        assertEquals("囧图萌图 第27期 第1张",
                ((TextView) page(d, 1).findViewById(R.id.text_intro_imagelib_detail)).getText().toString());
        // The online open stored all 4 pictures of set 1102, which is what lets the offline open
        // below show them.
        assertEquals(4, InfoDetailDao.getDetailsByInfoId(1102).size());

        TestSupport.offline();
        // The same intent opened offline must rebuild the same 4 pages from the database, down to
        // the last picture's caption.
        ImagelibDetailActivity2 offline = open(intent);
        assertEquals("1/4", text(offline, R.id.text_page_imagelib_detail));
        assertEquals("囧图萌图 第27期 第4张",
                ((TextView) page(offline, 4).findViewById(R.id.text_intro_imagelib_detail)).getText().toString());

        // offline, a set never opened has nothing to show: the no-network text, tap to retry
        intent.putExtra("position", 1);
        // open() is not used here because the loading layout is not what ends this load; the
        // no-network text appearing in text_nocontent is.
        ImagelibDetailActivity2 none = Robolectric.buildActivity(ImagelibDetailActivity2.class, intent).setup().get();
        TestSupport.waitFor(() -> text(none, R.id.text_nocontent).equals(none.getString(R.string.text_nonetwork)));
        // performClick returns true only when a click listener is set, which proves the no-content
        // text can be tapped.
        assertTrue(none.findViewById(R.id.text_nocontent).performClick());
    }

    @Test
    public void pastTheLastPictureTheNextSetIsOfferedAndPickingItShowsIt() {
        Intent intent = tapCover(launchLoaded(), 0, true);
        ImagelibDetailActivity2 d = open(intent);
        // The card is mounted before the picker opens, since the picker keeps its covers under the
        // external storage directory.
        TestSupport.mountSd();
        ((ViewPager) d.findViewById(R.id.viewPager_imagelib_detail)).setCurrentItem(5);
        TestSupport.waitFor(() -> d.getString(R.string.text_lastpicture).equals(toast()));
        Intent select = shadowOf(d).getNextStartedActivity();
        assertEquals(SelectImagelibActivity.class.getName(), select.getComponent().getClassName());
        // The picker gets the current set's index in the detail's list, 0 here.
        assertEquals(0, select.getIntExtra("position", -1));

        SelectImagelibActivity s = Robolectric.buildActivity(SelectImagelibActivity.class, select).setup().get();
        GridView grid = (GridView) s.findViewById(R.id.list_selectimagelib);
        HashMap<String, String> next = (HashMap<String, String>) grid.getAdapter().getItem(1);
        assertEquals("囧图萌图 第26期", next.get(SelectImageAdapter.KEYS[4]));
        // With the current set at index 0 there is no earlier set, so item 0 carries the
        // no-previous-set text and item 1 is the next set, 26期.
        assertEquals("没有上一个图集", ((HashMap) grid.getAdapter().getItem(0)).get(SelectImageAdapter.KEYS[4]));
        // the cover comes from the image host the app was given
        String cover = Environment.getExternalStorageDirectory() + "/com.norlanix.mi/images/thumb/19/1101";
        // The cover path is filled in once the download has finished, so the item's KEYS[3] value
        // is polled until it becomes the file path under thumb/19.
        TestSupport.waitFor(() -> cover.equals(next.get(SelectImageAdapter.KEYS[3])));
        ImageView image = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_listitem_selectimagelib);
        // The item's background must be a BitmapDrawable whose bitmap has a width, which shows the
        // cached cover file was decoded into the row.
        assertEquals(40, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
        grid.performItemClick(null, 1, 1);
        // Picking a set finishes the picker with RESULT_FIRST_USER; its result intent names the
        // picked set.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(s).getResultCode());

        // receiveResult hands the picker's result back to the detail, which switches its title at
        // once and then loads the new set's pictures.
        shadowOf(d).receiveResult(select, Activity.RESULT_FIRST_USER, shadowOf(s).getResultIntent());
        assertEquals("囧图萌图 第26期", text(d, R.id.text_titlebar));
        // The new set's pages are only ready once the loading layout is gone again.
        TestSupport.waitFor(() -> d.findViewById(R.id.layout_loading_imagelib_detail).getVisibility() == View.GONE);
        assertEquals("囧图萌图 第26期 第1张",
                ((TextView) page(d, 1).findViewById(R.id.text_intro_imagelib_detail)).getText().toString());

        // back before the first picture offers the sets around this one
        ((ViewPager) d.findViewById(R.id.viewPager_imagelib_detail)).setCurrentItem(0);
        TestSupport.waitFor(() -> d.getString(R.string.text_firstpicture).equals(toast()));
        // 26期 is at index 1 of the list, so the picker is now started with position 1.
        assertEquals(1, shadowOf(d).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void aNeighbourCoverWithoutAnExtensionIsReadUnderItsWholeName() {
        TestSupport.mountSd();
        TestSupport.offline();
        ArrayList<InfoPo> sets = new ArrayList<InfoPo>();
        // The loop adds 1102 then 1101, so item 1 of the picker is set 1101, whose thumb has no
        // file extension.
        for (int id = 1102; id > 1100; id--) {
            InfoPo po = new InfoPo();
            po.setId(id);
            po.setTitle("图集" + id);
            po.setThumb("thumb/19/" + id);
            sets.add(po);
        }
        // The picker gets its list straight from the intent, as the detail would send it, and no
        // detail is opened.
        SelectImagelibActivity s = Robolectric.buildActivity(SelectImagelibActivity.class,
                new Intent().putExtra("position", 0).putParcelableArrayListExtra("infolist", sets)).setup().get();
        HashMap next = (HashMap) ((GridView) s.findViewById(R.id.list_selectimagelib)).getAdapter().getItem(1);
        String cover = Environment.getExternalStorageDirectory() + "/com.norlanix.mi/images/thumb/19/1101";
        // The cover must be looked up under the thumb's whole name, thumb/19/1101, with no
        // extension added or stripped.
        TestSupport.waitFor(() -> cover.equals(next.get(SelectImageAdapter.KEYS[3])));
    }

    @Test
    public void likeCountsOnceInTheDetailAndTheDatabase() {
        ImagelibDetailActivity2 d = open(tapCover(launchLoaded(), 0, false));
        // The stored count is read before the tap so the test works whatever fav the starting data
        // holds.
        int fav = InfoDao.getInfoById("1101").getFav();
        // The like count is shown with a leading space, so fav 5 would read " 5".
        assertEquals(" " + fav, text(d, R.id.text_like_num));
        tapAction(d, 1);
        // The like is applied in the background; action 1 turning "1" marks it done.
        TestSupport.waitFor(() -> "1".equals(marked(d, 1)));
        assertEquals(" " + (fav + 1), text(d, R.id.text_like_num));
        // The detail's in-memory InfoPo and the stored row must both go up by exactly one, so a
        // like is not counted twice.
        assertEquals(fav + 1, ((InfoPo) field(d, "info")).getFav());
        InfoPo stored = InfoDao.getInfoById("1101");
        assertEquals(1, stored.getIsLiked());
        assertEquals(fav + 1, stored.getFav());
        // opened again, the set shows as liked with the new count
        ImagelibDetailActivity2 again = open(d.getIntent());
        assertEquals("1", marked(again, 1));
        assertEquals(" " + (fav + 1), text(again, R.id.text_like_num));
    }

    @Test
    public void collectCommentViewAndShare() {
        TestSupport.mountSd();
        ImagelibDetailActivity2 d = open(tapCover(launchLoaded(), 0, true));
        // Action 2 toggles collecting: the first tap stores 1, the second stores 0, and each is
        // awaited through the action's mark.
        tapAction(d, 2);
        TestSupport.waitFor(() -> "1".equals(marked(d, 2)));
        assertEquals(1, InfoDao.getInfoById("1102").getIsCollected());
        tapAction(d, 2);
        TestSupport.waitFor(() -> "0".equals(marked(d, 2)));
        assertEquals(0, InfoDao.getInfoById("1102").getIsCollected());

        tapAction(d, 0);
        // Action 0 starts TalkActivaty for the set shown, id 1102.
        Intent talk = shadowOf(d).getNextStartedActivity();
        assertEquals(TalkActivaty.class.getName(), talk.getComponent().getClassName());
        assertEquals(1102, talk.getIntExtra(TalkActivaty.infoIdExtra, -1));

        // sharing waits for the picture
        ImageView picture = (ImageView) page(d, 1).findViewById(R.id.image_imagelib_detail);
        // The picture is awaited before it is tapped and before sharing, since both use the loaded
        // image.
        TestSupport.waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        assertEquals(ViewImageActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // Action 3 starts the share list with the set title and a plain text made of a prefix
        // followed by the set's link.
        tapAction(d, 3);
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(ShareSelectListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("囧图萌图 第27期", share.getStringExtra(ShareMessageActivity.EXTRA_TITLE));
        assertEquals("画报精选http://www.magazine.example/11020", share.getStringExtra(ShareMessageActivity.EXTRA_SHARE_TEXT_PLAIN));
    }

    @Test
    public void setsLoadedInTheDetailGoBackToTheList() {
        ImagelibActivity list = launchLoaded();
        // the last set of the page: the detail fetches the next ten
        ImagelibDetailActivity2 d = open(tapCover(list, 4, false));
        TestSupport.waitFor(() -> rows(list, 0).getCount() == 10);
        // The list's row count and the detail's infoList size are both checked, so the sets
        // fetched in the detail are also handed back to the list.
        assertEquals(20, ((ArrayList) field(d, "infoList")).size());
    }

    @Test
    public void backToTheCollectionsAfterUncollectingReturns61() {
        InfoPo po = new InfoPo();
        po.setId(1102);
        po.setTitle("囧图萌图 第27期");
        po.setCateId(19);
        po.setLastUpdate("1336367200");
        // The collected set is stored directly, so only the database, not the server, supplies the
        // detail.
        new InfoDao().saveInfo(po);
        new InfoDao().setCollected("1102", "1");
        ArrayList<InfoPo> one = new ArrayList<InfoPo>();
        one.add(InfoDao.getInfoById("1102"));
        // from_activity names the collections screen; with a one-set list the detail shows only
        // that set.
        Intent intent = new Intent(TestSupport.app(), ImagelibDetailActivity2.class)
                .putExtra("from_activity", "CollectionsActivity").putExtra("position", 0)
                .putParcelableArrayListExtra("infolist", one);
        ImagelibDetailActivity2 d = open(intent);
        assertEquals("1", marked(d, 2));
        // The set is collected on opening, so this tap uncollects it.
        tapAction(d, 2);
        d.findViewById(R.id.btn_back_titlebar).performClick();
        // After uncollecting, back finishes the detail with result code 61 rather than a standard
        // result.
        assertEquals(61, shadowOf(d).getResultCode());
        assertTrue(d.isFinishing());
    }
}
