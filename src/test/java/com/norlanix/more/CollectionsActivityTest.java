/*
 * Robolectric tests for the favourites screen, CollectionsActivity2. Each test first stores goods
 * and info items through GoodsDao, InfoDao or the content provider, then opens the screen and
 * reads its rows back through the list adapter. The helpers build on each other: seed stores a
 * mixed set, rows turns every adapter position into its label, open taps a row and checks the
 * detail launch, and uncollectThere drives that detail to unmark the item and feeds its result
 * back to the list. Rows are compared as whole ordered lists, so both membership and order are
 * checked.
 */
package com.norlanix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.collections.CollectionsActivity2;
import com.norlanix.mi.contentprovider.CollectionsContentProvider;
import com.norlanix.mi.db.GoodsDao;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.imglib.ImagelibDetailActivity2;
import com.norlanix.mi.main.MainDetailActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.taobao.MmgDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The favourites list. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test seeds onto the state freshStart sets up and not
        // onto rows left by an earlier test.
        TestSupport.freshStart();
    }

    /**
     * Saves one info item, then sets its collected flag in a separate call, with the id passed as
     * a string and the flag as "1" or "0". lastUpdate is 1300000000 minus the id, so id 1001 gets
     * "1299998999" and a larger id always gets a smaller value.
     */
    static void saveInfo(int id, int cateId, String title, boolean collected) {
        InfoPo po = new InfoPo();
        po.setId(id);
        po.setCateId(cateId);
        po.setTitle(title);
        po.setSource("测试");
        po.setLastUpdate(String.valueOf(1300000000 - id));
        InfoDao dao = new InfoDao();
        dao.saveInfo(po);
        dao.setCollected(String.valueOf(id), collected ? "1" : "0");
    }

    /** One collected goods, a collected item of each group (ids the server knows) and one uncollected. */
    static void seed() {
        // markGoods with 1 is how these tests store a collected goods; the first test later undoes
        // it through uncollect on the row found by id.
        GoodsPo goods = new GoodsPo();
        goods.setId(101);
        goods.setName("保温杯");
        goods.setPic("goods/cup.png");
        goods.setUrl("http://item.shop.example/101");
        goods.setDescription("好用");
        new GoodsDao().markGoods(goods, 1);
        // Categories 5, 8 and 33 each get a labelled row in the expected lists, while 1002 is
        // saved with its flag at "0" so the list must leave it out.
        saveInfo(1001, 5, "笑话", true);
        saveInfo(1103, 8, "美图", true);
        saveInfo(1139, 33, "好物", true);
        saveInfo(1002, 22, "没收藏", false);
    }

    /**
     * Renders every adapter position with a null convertView and reads its label, so the result
     * follows the adapter's data and not which rows are laid out on screen.
     */
    static List<String> rows(CollectionsActivity2 screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_collections);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.content_listitem_base2)).getText().toString());
        }
        return texts;
    }

    @Test
    public void listsGoodsThenItemsByGroupAndEmptyShowsNoContent() {
        seed();
        CollectionsActivity2 screen = Robolectric.setupActivity(CollectionsActivity2.class);
        // The goods row comes first, then the three flagged items; category 33 shares the goods
        // prefix, and the unflagged 1002 has no row.
        assertEquals(Arrays.asList("【购趣】保温杯", "【乐趣】笑话", "【图趣】美图", "【购趣】好物"), rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_collection).getVisibility());
        // The title-bar back button starts MoreActivity and finishes this screen.
        screen.findViewById(R.id.btn_back_titlebar).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Empties the favourites: uncollected items are deleted, each flag is cleared and the
        // goods is uncollected, so a new screen has nothing to list.
        new InfoDao().deleteUncollectedInfos();
        for (int id : new int[] { 1001, 1103, 1139 }) {
            new InfoDao().setCollected(String.valueOf(id), "0");
        }
        new GoodsDao().uncollect(GoodsDao.findById(101));
        CollectionsActivity2 empty = Robolectric.setupActivity(CollectionsActivity2.class);
        // With nothing collected, the list layout is gone and the description layout with the
        // no-content text is shown instead.
        assertEquals(View.GONE, empty.findViewById(R.id.layout_collection).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_desc).getVisibility());
        assertEquals(empty.getString(R.string.text_nocontent), ((TextView) empty.findViewById(R.id.text_nocontent)).getText().toString());
        // The hardware back key leads to MoreActivity just as the title-bar button does.
        empty.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MoreActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the row and checks the detail started for request 60 with that one item. */
    static Intent open(CollectionsActivity2 screen, int row, Class detail, int itemId) {
        ((ListView) screen.findViewById(R.id.list_collections)).performItemClick(null, row, row);
        // performItemClick passes the row as both position and id. getNextStartedActivityForResult
        // removes the launch it returns, so each call to open sees only its own tap.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(detail.getName(), started.intent.getComponent().getClassName());
        assertEquals(60, started.requestCode);
        // The detail gets a list under "infolist" with exactly one item, a GoodsPo or an InfoPo,
        // so the id check casts by type.
        ArrayList items = started.intent.getExtras().getParcelableArrayList("infolist");
        assertEquals(1, items.size());
        Object item = items.get(0);
        assertEquals(itemId, item instanceof GoodsPo ? ((GoodsPo) item).getId() : ((InfoPo) item).getId());
        assertEquals("CollectionsActivity", started.intent.getStringExtra("from_activity"));
        return started.intent;
    }

    /** Opens the detail, taps its collect action (now an uncollect), goes back and hands its result to the list. */
    static void uncollectThere(CollectionsActivity2 screen, Class<? extends Activity> detailClass, Intent intent, int actionGrid, int collectAction) {
        // Builds the detail from the very intent the list launched, so it opens on the same single
        // item.
        Activity detail = Robolectric.buildActivity(detailClass, intent).setup().get();
        View loading = detail.findViewById(R.id.layout_loading_imagelib_detail);
        // Waits until the loading layout is hidden; a detail without that view returns null and
        // the wait ends at once.
        TestSupport.waitFor(() -> loading == null || loading.getVisibility() != View.VISIBLE);
        ((GridView) detail.findViewById(actionGrid)).performItemClick(null, collectAction, collectAction);
        TestSupport.waitFor(() -> true);
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 61 is the result code the test expects from a detail after an uncollect; receiveResult
        // delivers that code and the detail's result intent to the list against the original
        // request intent.
        assertEquals(61, shadowOf(detail).getResultCode());
        shadowOf(screen).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    @Test
    public void rowsOpenTheirDetailAndUncollectingThereReloadsTheList() {
        seed();
        CollectionsActivity2 screen = Robolectric.setupActivity(CollectionsActivity2.class);
        // Each row opens the detail for its kind: goods in MmgDetailActivity, category 8 in
        // ImagelibDetailActivity2, categories 5 and 33 in MainDetailActivity.
        Intent goods = open(screen, 0, MmgDetailActivity.class, 101);
        Intent fun = open(screen, 1, MainDetailActivity.class, 1001);
        Intent pictures = open(screen, 2, ImagelibDetailActivity2.class, 1103);
        open(screen, 3, MainDetailActivity.class, 1139);

        // Position 2 of the main detail's bottom bar is its collect action; after the result comes
        // back, only that item's row is gone.
        uncollectThere(screen, MainDetailActivity.class, fun, R.id.bottombar_main_detail, 2);
        assertEquals(Arrays.asList("【购趣】保温杯", "【图趣】美图", "【购趣】好物"), rows(screen));
        // The goods detail uses the same bottom-bar id, but its collect action is at position 1.
        uncollectThere(screen, MmgDetailActivity.class, goods, R.id.bottombar_main_detail, 1);
        assertEquals(Arrays.asList("【图趣】美图", "【购趣】好物"), rows(screen));
        // The rows after the goods now open the right items.
        open(screen, 1, MainDetailActivity.class, 1139);
        // The picture detail has its collect action in its own grid at position 2; afterwards only
        // the category-33 item is left.
        uncollectThere(screen, ImagelibDetailActivity2.class, pictures, R.id.gridview_imagelib_detail, 2);
        assertEquals(Arrays.asList("【购趣】好物"), rows(screen));
    }

    @Test
    public void anItemOfNoGroupGetsNoRowAndTheRowsAfterItOpenTheirOwnItem() {
        // Category 99 gets no label, so it gets no row. The single expected row opening as 1001 at
        // position 0 shows that positions follow the shown rows, not the stored items.
        saveInfo(1000, 99, "无组", true);
        saveInfo(1001, 5, "笑话", true);
        CollectionsActivity2 screen = Robolectric.setupActivity(CollectionsActivity2.class);
        assertEquals(Arrays.asList("【乐趣】笑话"), rows(screen));
        open(screen, 0, MainDetailActivity.class, 1001);
    }

    @Test
    public void providerInsertMarksTheItemCollectedSoItIsListed() {
        // Saved unflagged, so it is listed only if the insert below sets its flag.
        saveInfo(1002, 22, "动图", false);
        ContentValues values = new ContentValues();
        // The insert carries the id as a string along with a project_id; the test checks only that
        // the item then appears with its category-22 prefix.
        values.put("id", "1002");
        values.put("project_id", 10);
        TestSupport.app().getContentResolver().insert(CollectionsContentProvider.collectionsUri, values);
        CollectionsActivity2 screen = Robolectric.setupActivity(CollectionsActivity2.class);
        assertEquals(Arrays.asList("【乐趣】动图"), rows(screen));
    }
}
