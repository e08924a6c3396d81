/*
 * Exercises MmgDetailActivity the way a user reaches it. openDetail loads the goods waterfall,
 * scrolls for extra pages, taps the goods at a position and builds the detail screen from the
 * intent that tap started. Private state is read by reflection: pageViews holds the pager's pages
 * and goodsList the loaded goods. waitForGoods polls until a page shows the name and price that
 * the server's show endpoint returns. The tests cover the bar's like, collect and share actions,
 * the buy URL, paging as the pager nears the end, a failed page load and a short last page.
 */
package com.norlanix.taobao;

import static com.norlanix.taobao.ShopTestSupport.get;
import static com.norlanix.taobao.ShopTestSupport.goodsPage;
import static com.norlanix.taobao.ShopTestSupport.pictures;
import static com.norlanix.taobao.ShopTestSupport.scroll;
import static com.norlanix.taobao.ShopTestSupport.texts;
import static com.norlanix.taobao.ShopTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.db.GoodsDao;
import com.norlanix.mi.main.ViewImageActivity;
import com.norlanix.mi.mimigoshare.MiMiGoShareSelectAct;
import com.norlanix.mi.mimigoshare.MiMiGoShareWebView;
import com.norlanix.mi.taobao.MmgDetailActivity;
import com.norlanix.mi.taobao.MmgListActivity;
import com.norlanix.mi.taobao.TaobaoWebViewActivity;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.stubserver.ReplacementServer;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The goods detail pager, buying and the share selector, opened from the goods waterfall. */
@RunWith(RobolectricTestRunner.class)
public class MmgDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        TestSupport.mountSd();
        // The waterfall lays out its columns from this stored screen width, so it is fixed before
        // each test.
        PrefsHelper.putInt(TestSupport.app(), "pref.sys_screen_width", 480);
    }

    /** Opens the waterfall with the given number of pages and taps the goods at position. */
    private static MmgDetailActivity openDetail(int pages, int position) {
        MmgListActivity list = Robolectric.setupActivity(MmgListActivity.class);
        TestSupport.waitFor(() -> pictures(list).size() == 10);
        // Each bottom scroll adds a page of 10. For example, pages = 2 waits until 20 pictures are
        // shown. size is copied into its own local so the lambda captures a fixed value.
        for (int p = 2; p <= pages; p++) {
            scroll(list).onScrollToBottom();
            int size = 10 * p;
            TestSupport.waitFor(() -> pictures(list).size() == size);
        }
        // Goods alternate between the two columns, so position 3 is child 1 of layout_pubu_1 and
        // position 2 is child 1 of layout_pubu_0.
        LinearLayout column = list.findViewById(position % 2 == 0 ? R.id.layout_pubu_0 : R.id.layout_pubu_1);
        column.getChildAt(position / 2).findViewById(R.id.item_image).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MmgDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MmgDetailActivity.class, intent).setup().get();
    }

    private static View page(MmgDetailActivity d, int page) {
        List<View> views = ReflectionHelpers.getField(d, "pageViews");
        // Returns null for pages not created yet, so pollers can call this before the pager is
        // filled without an IndexOutOfBoundsException.
        return page < views.size() ? views.get(page) : null;
    }

    private static JSONObject show(int id) throws Exception {
        return new JSONObject(get("http://www.shop.example/api.php/open/goods/show/" + id + "?vvid=x"));
    }

    /** Waits until the page shows the full record of the goods. */
    private static View waitForGoods(MmgDetailActivity d, int page, JSONObject goods) throws Exception {
        String name = goods.getString("name");
        // The price string is "￥" followed by Java's double text, for example 12 becomes "￥12.0".
        String price = "￥" + goods.getDouble("price");
        // The page is looked up again on every poll because it may still be missing while goods
        // load.
        TestSupport.waitFor(() -> page(d, page) != null && texts(page(d, page)).contains(name)
                && texts(page(d, page)).contains(price));
        return page(d, page);
    }

    private static void waitForToast(String text) {
        // The null check comes first because toastText dereferences the latest toast.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(toastText()));
    }

    @Test
    public void showsTheTappedGoodsLikesOnceCollectsAndOpensThePicture() throws Exception {
        MmgDetailActivity d = openDetail(1, 1);
        JSONObject goods = show(goodsPage(1).getJSONObject(1).getInt("id"));
        int id = goods.getInt("id");
        // Page p shows goods p-1, so tapping goods 1 lands on page 2.
        View page = waitForGoods(d, 2, goods);
        assertTrue(texts(page).contains("好看又实用"));
        // Escaped HTML in the record must be decoded: no "&lt;" may remain in the shown text.
        assertFalse(texts(page).contains("&lt;"));

        GridView bar = d.findViewById(R.id.bottombar_main_detail);
        // The toast shortens the name to 10 characters with TextUtil.ellipsize.
        String shortName = com.norlanix.util.TextUtil.ellipsize(goods.getString("name"), 10);
        bar.performItemClick(null, 0, 0);
        waitForToast("喜欢【" + shortName + "】成功!");
        // A second like must not count again: love_num rises by exactly one and isLiked stays 1.
        bar.performItemClick(null, 0, 0);
        GoodsPo row = GoodsDao.findById(id);
        assertEquals(goods.getInt("love_num") + 1, row.getLoveNum());
        assertEquals(1, row.getIsLiked());

        bar.performItemClick(null, 1, 1);
        waitForToast("收藏【" + shortName + "】成功!");
        assertEquals(1, GoodsDao.findById(id).getIsCollected());
        // Collect toggles: a second press removes the goods from the collection and resets
        // isCollected to 0.
        bar.performItemClick(null, 1, 1);
        waitForToast("取消收藏成功!");
        assertEquals(0, GoodsDao.findById(id).getIsCollected());

        View picture = page.findViewById(R.id.imageview_listitem_main_detail);
        TestSupport.waitFor(() -> picture.getVisibility() == View.VISIBLE);
        picture.performClick();
        assertEquals(ViewImageActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyOpensTheGoodsPageWithTtidAndSid() throws Exception {
        MmgDetailActivity d = openDetail(1, 0);
        JSONObject goods = show(goodsPage(1).getJSONObject(0).getInt("id"));
        View page = waitForGoods(d, 1, goods);
        page.findViewById(R.id.layout_buy).performClick();
        Intent intent = shadowOf(d).getNextStartedActivity();
        String url = intent.getStringExtra(TaobaoWebViewActivity.EXTRA_URL);
        // The buy URL is the record's url followed by "&ttid=…Android_" and carries "&sid="; the
        // record's url must therefore already contain a query string.
        assertTrue(url, url.startsWith(goods.getString("url") + "&ttid=TTID_PLACEHOLDERAndroid_"));
        assertTrue(url, url.contains("&sid="));
        TaobaoWebViewActivity web = Robolectric.buildActivity(TaobaoWebViewActivity.class, intent).setup().get();
        // TaobaoWebViewActivity loads exactly the URL it was given.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview_taobao)).getLastLoadedUrl());
    }

    @Test
    public void shareOffersSinaAndTencentAndOpensTheSharePage() throws Exception {
        MmgDetailActivity d = openDetail(1, 0);
        int id = goodsPage(1).getJSONObject(0).getInt("id");
        waitForGoods(d, 1, show(id));
        ((GridView) d.findViewById(R.id.bottombar_main_detail)).performItemClick(null, 2, 2);
        Intent select = shadowOf(d).getNextStartedActivity();
        MiMiGoShareSelectAct s = Robolectric.buildActivity(MiMiGoShareSelectAct.class, select).setup().get();
        ListView rows = s.findViewById(R.id.listview_list);
        assertEquals(2, rows.getCount());
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("新浪分享"));
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("腾讯分享"));
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // Row 1 returns this result code with id "tencent". The detail screen acts on that pair in
        // the next step.
        assertEquals(9250, shadowOf(s).getResultCode());
        assertEquals("tencent", shadowOf(s).getResultIntent().getStringExtra("id"));

        // The selector's result is fed back to the detail screen. It then starts
        // MiMiGoShareWebView with a URL built from the goods id and "tencent", and the page served
        // at that URL calls go.goShareResult.
        shadowOf(d).receiveResult(select, 9250, shadowOf(s).getResultIntent());
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(MiMiGoShareWebView.class.getName(), share.getComponent().getClassName());
        assertEquals("QQ微博分享", share.getStringExtra(MiMiGoShareWebView.EXTRA_TITLE));
        String url = share.getStringExtra(MiMiGoShareWebView.EXTRA_URL);
        assertTrue(url, url.startsWith("http://www.shop.example/api.php/v1/share/goods/" + id + "/tencent?vvid=android_"));
        assertTrue(get(url).contains("go.goShareResult"));
    }

    /** A goods record whose picture name has no dot is shown. */
    @Test
    public void pictureNameWithoutADotIsShown() throws Exception {
        MmgDetailActivity d = openDetail(1, 0);
        GoodsPo goods = ReflectionHelpers.<List<GoodsPo>>getField(d, "goodsList").get(0);
        waitForGoods(d, 1, show(goods.getId()));
        // The shown record's picture is renamed to one with no dot and sent to uiHandler. The page
        // must still show the name afterwards.
        goods.setPic("goods/" + goods.getId());
        MessageSender.send((Handler) ReflectionHelpers.getField(d, "uiHandler"), 59, 1, goods);
        TestSupport.waitFor(() -> true);
        assertTrue(texts(page(d, 1)).contains(goods.getName()));
    }

    /** Swiping on from the third goods and back shows each goods in the pager. */
    @Test
    public void swipingBackShowsEachPreviousGoods() throws Exception {
        MmgDetailActivity d = openDetail(1, 2);
        ViewPager pager = d.findViewById(R.id.viewPager_main_detail);
        // Opening at goods 2 starts on page 3. The test moves forward to page 5 and back to page
        // 1, and each page must be attached to the pager again when it is revisited.
        for (int page : new int[] {4, 5, 4, 3, 2, 1}) {
            pager.setCurrentItem(page);
            View shown = waitForGoods(d, page, show(goodsPage(1).getJSONObject(page - 1).getInt("id")));
            assertEquals(pager, shown.getParent());
        }
    }

    /** The detail's first next page follows the list's last page instead of repeating it. */
    @Test
    public void nextPageNearTheEndContinuesAfterTheListsPages() throws Exception {
        MmgDetailActivity d = openDetail(1, 8);
        ViewPager pager = d.findViewById(R.id.viewPager_main_detail);
        // Reaching page 10, the last goods of the first page, loads the next page.
        pager.setCurrentItem(10);
        List<GoodsPo> goods = ReflectionHelpers.getField(d, "goodsList");
        TestSupport.waitFor(() -> goods.size() == 20);
        // Goods 10 must be the first goods of page 2 rather than a repeat of page 1.
        assertEquals(goodsPage(2).getJSONObject(0).getInt("id"), goods.get(10).getId());
        pager.setCurrentItem(11);
        waitForGoods(d, 11, show(goods.get(10).getId()));
    }

    /** A failed next page ends its request with the no-network toast; a later swipe asks again. */
    @Test
    public void aFailedNextPageIsAskedAgainByALaterSwipe() throws Exception {
        MmgDetailActivity d = openDetail(1, 8);
        ViewPager pager = d.findViewById(R.id.viewPager_main_detail);
        List<GoodsPo> goods = ReflectionHelpers.getField(d, "goodsList");
        // With the server stopped, the next-page request fails with the no-network toast. The
        // finally block restarts the server even if the wait times out, so later tests still have
        // it.
        ReplacementServer.stop();
        try {
            pager.setCurrentItem(10);
            waitForToast(d.getString(R.string.text_nonetwork));
        } finally {
            ReplacementServer.start();
        }
        // Swiping away and back to page 10 asks for the page again, and this time goodsList grows
        // to 20.
        pager.setCurrentItem(9);
        pager.setCurrentItem(10);
        TestSupport.waitFor(() -> goods.size() == 20);
    }

    /** A short last page stops further loads without sending the bar's actions to the first goods. */
    @Test
    public void afterTheLastPageTheBarStillActsOnTheShownGoods() throws Exception {
        MmgDetailActivity d = openDetail(2, 18);
        ViewPager pager = d.findViewById(R.id.viewPager_main_detail);
        // With two list pages loaded (20 goods), reaching page 20 loads a third page of only 5.
        // That short page stops any further loads.
        pager.setCurrentItem(20);
        List<GoodsPo> goods = ReflectionHelpers.getField(d, "goodsList");
        TestSupport.waitFor(() -> goods.size() == 25);
        GoodsPo shown = goods.get(19);
        waitForGoods(d, 20, show(shown.getId()));
        ((GridView) d.findViewById(R.id.bottombar_main_detail)).performItemClick(null, 0, 0);
        waitForToast("喜欢【" + com.norlanix.util.TextUtil.ellipsize(shown.getName(), 10) + "】成功!");
        assertEquals(1, GoodsDao.findById(shown.getId()).getIsLiked());
        // Only the shown goods 19 was liked; goods 0 was never acted on and has no row, so the bar
        // did not act on the first goods.
        assertNull(GoodsDao.findById(goods.get(0).getId()));
    }

    /** A next page arriving on the goods before the last inserts no page twice; each goods stays on its page. */
    @Test
    public void nextPageArrivingBeforeTheLastGoodsKeepsThePages() throws Exception {
        MmgDetailActivity d = openDetail(1, 7);
        ViewPager pager = d.findViewById(R.id.viewPager_main_detail);
        // Page 9 holds the goods before the last one. The next page arrives while it is shown, and
        // pages 10 and 11 must still be distinct views.
        pager.setCurrentItem(9);
        List<GoodsPo> goods = ReflectionHelpers.getField(d, "goodsList");
        TestSupport.waitFor(() -> goods.size() == 20);
        assertNotSame(page(d, 10), page(d, 11));
        for (int page : new int[] {8, 9, 10, 11}) {
            pager.setCurrentItem(page);
            // Each page p from 8 to 11 shows goods p-1 and is attached to the pager.
            assertEquals(pager, waitForGoods(d, page, show(goods.get(page - 1).getId())).getParent());
        }
    }
}
