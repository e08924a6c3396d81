/*
 * Helpers the shop tests use to read the waterfall screen and to query the replacement server
 * directly. pictures walks both column layouts and collects each item's image, and tags turns
 * those images into their tag strings, which the tests compare with item ids. scroll pulls the
 * waterfall's listener out so a test can fire top and bottom drags. get, goodsPage and ids fetch
 * server JSON and reduce it to id strings.
 */
package com.norlanix.taobao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanix.mi.R;
import com.norlanix.mi.waterfallUtile.LazyScrollListener;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the shop tests read off the screens and the replacement server. */
final class ShopTestSupport {
    private ShopTestSupport() {
    }

    /** The picture views of both waterfall columns, column 0 first. */
    static List<ImageView> pictures(Activity a) {
        List<ImageView> list = new ArrayList<>();
        for (int column : new int[] {R.id.layout_pubu_0, R.id.layout_pubu_1}) {
            LinearLayout layout = a.findViewById(column);
            for (int i = 0; i < layout.getChildCount(); i++) {
                // Each child of a column is an item layout whose image is found by
                // R.id.item_image, so the list holds column 0 top to bottom and then column 1, not
                // server order.
                list.add((ImageView) layout.getChildAt(i).findViewById(R.id.item_image));
            }
        }
        return list;
    }

    static List<String> tags(Activity a) {
        List<String> tags = new ArrayList<>();
        for (ImageView v : pictures(a)) {
            tags.add((String) v.getTag());
        }
        return tags;
    }

    /** The listener the waterfall's LazyScrollView calls when a drag ends at the top or bottom. */
    static LazyScrollListener scroll(Activity a) {
        // The listener is read by reflection from the field named scrollListener, so renaming that
        // field breaks the scroll tests at run time, not at compile time.
        return ReflectionHelpers.getField(a.findViewById(R.id.pubu_scroll), "scrollListener");
    }

    static String toastText() {
        View v = ShadowToast.getLatestToast().getView();
        // This throws when no toast has been shown yet, which is why callers that wait check
        // getLatestToast for null first.
        return ((TextView) v.findViewById(R.id.text_toast)).getText().toString();
    }

    /** Every text shown in the view tree, in order. */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        // Hidden groups are skipped whole, but a hidden TextView is still taken, because the
        // TextView branch returns before the visibility check.
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** One page of goods as the goods list serves it. */
    static JSONArray goodsPage(int page) throws Exception {
        return new JSONObject(get("http://www.shop.example/api.php/open/goods_search/goods?vvid=x&order=new&page="
                + page + "&page_num=10")).getJSONArray("list");
    }

    static List<String> ids(JSONArray rows) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // Ids become strings so that they compare equal to the string tags of the pictures.
            ids.add(rows.getJSONObject(i).getInt("id") + "");
        }
        return ids;
    }
}
