/*
 * Exercises the two-column goods waterfall in MmgListActivity against ReplacementServer's goods
 * pages of 10, 10 and 5 goods. Bottom scrolls append the next page, a top scroll reloads the first
 * page only, and the network coming back reloads the list. Goods are identified through the ids
 * held in their item tags, via the shared helpers. Other tests check the picture cache and sizing,
 * the loading guard, the last-page message, a refresh while offline and a picture name with no
 * dot, the latter fed in by posting a record to imageHandler.
 */
package com.norlanix.taobao;

import static com.norlanix.taobao.ShopTestSupport.goodsPage;
import static com.norlanix.taobao.ShopTestSupport.ids;
import static com.norlanix.taobao.ShopTestSupport.pictures;
import static com.norlanix.taobao.ShopTestSupport.scroll;
import static com.norlanix.taobao.ShopTestSupport.tags;
import static com.norlanix.taobao.ShopTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The goods waterfall (tab 2) against the replacement server's goods list. */
@RunWith(RobolectricTestRunner.class)
public class MmgListActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        TestSupport.mountSd();
        // Column widths derive from this stored width, so it is fixed at 480 for every test.
        PrefsHelper.putInt(TestSupport.app(), "pref.sys_screen_width", 480);
    }

    /**
     * Items alternate between two columns, so their order on screen differs from the server's. Ids
     * are compared after sorting copies, which keeps any duplicates visible.
     */
    private static List<String> sorted(List<String> ids) {
        List<String> copy = new ArrayList<>(ids);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void showsPagesInTwoColumnsWithPicturesAndTabs() throws Exception {
        MmgListActivity a = Robolectric.setupActivity(MmgListActivity.class);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        List<String> page1 = ids(goodsPage(1));
        assertEquals(sorted(page1), sorted(tags(a)));
        // Ten goods split evenly: five go in column 0.
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.layout_pubu_0)).getChildCount());
        // Each picture is downloaded to the SD cache and shown at the column width.
        int columnWidth = (int) (480 / 2 - a.getResources().getDimension(R.dimen.mmg_itme_marth_LR));
        TestSupport.waitFor(() -> pictures(a).stream().allMatch(v -> v.getDrawable() != null));
        ImageView first = pictures(a).get(0);
        assertEquals(columnWidth, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        // Both the bitmap and the item's container must match the column width.
        assertEquals(columnWidth, ((LinearLayout) first.getParent()).getLayoutParams().width);
        String pic = goodsPage(1).getJSONObject(0).getString("pic");
        File cached = new File(Environment.getExternalStorageDirectory(),
                "com.norlanix.mi/images/" + pic.substring(0, pic.lastIndexOf('.')));
        assertTrue(cached.isFile());

        scroll(a).onScrollToBottom();
        TestSupport.waitFor(() -> pictures(a).size() == 20);
        List<String> both = new ArrayList<>(page1);
        both.addAll(ids(goodsPage(2)));
        assertEquals(sorted(both), sorted(tags(a)));

        // A top scroll reloads only the first page, dropping page 2's goods.
        scroll(a).onScrollToTop();
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        assertEquals(sorted(page1), sorted(tags(a)));

        GridView tabs = a.findViewById(R.id.bottombar_main_detail);
        // Tab 3 opens MoreActivity.
        tabs.performItemClick(null, 3, 3);
        assertEquals(MoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoNetworkMessage() {
        TestSupport.offline();
        MmgListActivity a = Robolectric.setupActivity(MmgListActivity.class);
        TextView message = a.findViewById(R.id.text_nocontent);
        // When the screen opens offline, text_nocontent shows the no-network string and no goods
        // are loaded.
        assertEquals(a.getString(R.string.text_nonetwork), message.getText().toString());
        assertEquals(0, pictures(a).size());
    }

    /** Two bottom scrolls before the reply load one page, not two (the loading guard). */
    @Test
    public void secondBottomScrollWhileLoadingIsIgnored() throws Exception {
        MmgListActivity a = Robolectric.setupActivity(MmgListActivity.class);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        scroll(a).onScrollToBottom();
        scroll(a).onScrollToBottom();
        // The test waits for at least 20 rather than exactly 20. If a duplicate load added a third
        // page, the id comparison would fail instead of the wait timing out.
        TestSupport.waitFor(() -> pictures(a).size() >= 20);
        List<String> both = new ArrayList<>(ids(goodsPage(1)));
        both.addAll(ids(goodsPage(2)));
        assertEquals(sorted(both), sorted(tags(a)));
    }

    /** A page past the last says so, from the handler. */
    @Test
    public void pastTheLastPageSaysSo() throws Exception {
        MmgListActivity a = Robolectric.setupActivity(MmgListActivity.class);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        // The pages hold 10, 10 and 5 goods; the short third page marks the end.
        for (int size : new int[] {20, 25}) {
            scroll(a).onScrollToBottom();
            TestSupport.waitFor(() -> pictures(a).size() == size);
        }
        scroll(a).onScrollToBottom();
        // One more bottom scroll after the short page shows the last-item toast instead of
        // loading.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && "已经是最后一条了!!".equals(toastText()));
    }

    /** Goods whose picture name has no dot are shown. */
    @Test
    public void pictureNameWithoutADotIsShown() throws Exception {
        MmgListActivity a = Robolectric.setupActivity(MmgListActivity.class);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        GoodsPo po = new GoodsPo();
        po.setId(9001);
        po.setPic("goods/9001");
        // A record with no dot in its picture name is posted to imageHandler. It counts as shown
        // once its id appears among the item tags.
        MessageSender.send((Handler) ReflectionHelpers.getField(a, "imageHandler"), 56, new ArrayList<>(List.of(po)));
        TestSupport.waitFor(() -> tags(a).contains("9001"));
    }

    /** A refresh while offline leaves the list able to page once the network is back. */
    @Test
    public void offlineRefreshDoesNotStopPaging() throws Exception {
        MmgListActivity a = Robolectric.setupActivity(MmgListActivity.class);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        // isConnected is false only during the top-scroll refresh. The later bottom scroll must
        // still load page 2, so the failed refresh must not leave loading blocked.
        a.isConnected = false;
        scroll(a).onScrollToTop();
        a.isConnected = true;
        scroll(a).onScrollToBottom();
        TestSupport.waitFor(() -> pictures(a).size() == 20);
    }

    /** The network coming back reloads the list: an empty one fills, a filled one keeps its goods once. */
    @Test
    public void networkComingBackReloadsTheList() throws Exception {
        TestSupport.offline();
        MmgListActivity a = Robolectric.setupActivity(MmgListActivity.class);
        assertEquals(0, pictures(a).size());
        // The network coming back fills an empty list with the first page.
        TestSupport.online();
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        scroll(a).onScrollToBottom();
        TestSupport.waitFor(() -> pictures(a).size() == 20);

        // Losing and regaining the network reloads a 20-goods list down to page 1. goodsList then
        // holds exactly 10 goods, with none appended twice.
        TestSupport.offline();
        TestSupport.online();
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        assertEquals(sorted(ids(goodsPage(1))), sorted(tags(a)));
        assertEquals(10, ((List<?>) ReflectionHelpers.getField(a, "goodsList")).size());
    }
}
