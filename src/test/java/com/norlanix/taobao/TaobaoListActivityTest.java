/*
 * Drives TaobaoListActivity against the replacement server. Each test waits for background loads
 * with TestSupport.waitFor, fires the waterfall's scroll listener to page down or refresh, and
 * compares the shown tags with ids fetched from info.php. Both lists are sorted before comparing
 * because pictures lists column 0 before column 1, not in server order.
 */
package com.norlanix.taobao;

import static com.norlanix.taobao.ShopTestSupport.get;
import static com.norlanix.taobao.ShopTestSupport.ids;
import static com.norlanix.taobao.ShopTestSupport.pictures;
import static com.norlanix.taobao.ShopTestSupport.scroll;
import static com.norlanix.taobao.ShopTestSupport.tags;
import static com.norlanix.taobao.ShopTestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norlanix.TestSupport;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.main.MainDetailActivity;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.taobao.TaobaoListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The category 33 waterfall against the replacement server's info.php on api.sample.example. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoListActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        TestSupport.mountSd();
    }

    /**
     * time and mode go to info.php unchanged. The tests use time 0 with mode 2 for the newest
     * page, and an item's lastupdate with mode 1 for the page after that item.
     */
    private static JSONArray infos(String time, int mode) throws Exception {
        return new JSONArray(get("http://api.sample.example:8080/info.php?cate_id=33&time=" + time + "&mode=" + mode));
    }

    private static List<String> sorted(List<String> ids) {
        List<String> copy = new ArrayList<>(ids);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void loadsPagesRefreshesAndOpensTheDetail() throws Exception {
        TaobaoListActivity a = Robolectric.setupActivity(TaobaoListActivity.class);
        JSONArray first = infos("0", 2);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        assertEquals(sorted(ids(first)), sorted(tags(a)));

        scroll(a).onScrollToBottom();
        // The expected second page starts after the tenth row's lastupdate, and its size is
        // whatever the server returns, not a fixed 10.
        JSONArray next = infos(first.getJSONObject(9).getString("lastupdate"), 1);
        TestSupport.waitFor(() -> pictures(a).size() == 10 + next.length());
        List<String> all = ids(first);
        all.addAll(ids(next));
        assertEquals(sorted(all), sorted(tags(a)));

        scroll(a).onScrollToBottom();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null && "已经是最后一条了!!".equals(toastText()));

        pictures(a).get(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MainDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(33, intent.getIntExtra("typeid", 0));
        assertEquals(all.size(), intent.getParcelableArrayListExtra("infolist").size());
        // The detail gets the whole loaded list plus the clicked item's index into it; the check
        // ties that index back to the clicked picture's tag, since picture order and list order
        // differ.
        int position = intent.getIntExtra("position", -1);
        assertEquals(pictures(a).get(1).getTag(),
                ((InfoPo) intent.getParcelableArrayListExtra("infolist").get(position)).getId() + "");

        scroll(a).onScrollToTop();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null
                && "没有新到信息，休息一会儿吧!".equals(toastText()));
        // A refresh with nothing new must keep every loaded picture, and must keep the list handed
        // to the detail the same size.
        assertEquals(all.size(), pictures(a).size());
        pictures(a).get(1).performClick();
        assertEquals(all.size(), shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra("infolist").size());
    }

    /** A refresh while offline leaves the list able to page once the network is back. */
    @Test
    public void offlineRefreshDoesNotStopPaging() throws Exception {
        TaobaoListActivity a = Robolectric.setupActivity(TaobaoListActivity.class);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        // isConnected is false only for the refresh, so the next bottom drag runs online; reaching
        // 15 pictures fails if the offline refresh left paging stopped.
        a.isConnected = false;
        scroll(a).onScrollToTop();
        a.isConnected = true;
        scroll(a).onScrollToBottom();
        TestSupport.waitFor(() -> pictures(a).size() == 15);
    }

    /**
     * Offline the first page starts at the newest cached item (one thumb's name has no dot) and
     * paging stops at the end of the cache; back online, a refresh that finds new items after
     * paging shows them from the top.
     */
    @Test
    public void offlineCacheFromTheNewestThenRefreshAfterPagingShowsNewItems() throws Exception {
        for (int i = 1; i <= 15; i++) {
            InfoPo po = new InfoPo();
            po.setId(900000 + i);
            po.setTitle("cached " + i);
            // Item 15 is the newest by lastUpdate, and its thumb name has no dot, so the offline
            // first page must still show it.
            po.setThumb("thumb/33/cached" + i + (i == 15 ? "" : ".jpg"));
            po.setSummary("s");
            po.setSource("s");
            po.setCateId(33);
            // The timestamps are zero-padded to ten digits, 0000000001 through 0000000015, so they
            // order the same as text and as numbers.
            po.setLastUpdate(String.format("%010d", i));
            new InfoDao().saveInfo(po);
        }
        TestSupport.offline();
        TaobaoListActivity a = Robolectric.setupActivity(TaobaoListActivity.class);
        TestSupport.waitFor(() -> pictures(a).size() == 10);
        // From 15 cached items, the first page is the ten newest, 900006 to 900015. The next
        // bottom drag adds the other five, and the drag after that only shows the end toast.
        assertEquals(sorted(Arrays.asList("900006", "900007", "900008", "900009", "900010", "900011",
                "900012", "900013", "900014", "900015")), sorted(tags(a)));
        scroll(a).onScrollToBottom();
        TestSupport.waitFor(() -> pictures(a).size() == 15);
        scroll(a).onScrollToBottom();
        assertEquals("已经是最后一条了!!", toastText());

        TestSupport.online();
        scroll(a).onScrollToTop();
        // Back online, the refresh replaces the cached items with the server's newest page, so the
        // tags end up equal to exactly that page's ids.
        List<String> newest = ids(infos("0", 2));
        TestSupport.waitFor(() -> sorted(newest).equals(sorted(tags(a))));
    }
}
