/*
 * Exercises SelectCityActivity's three ways to pick a city (hot list, province tree and search)
 * and its back button. Each pick is checked through the preferences pref.select_city_id and
 * pref.select_city_name and by the activity finishing. The hot-list and back tests also check the
 * RESULT_FIRST_USER result code. setUp wipes state and starts a fresh activity before every test.
 */
package com.norlanix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.weather.SelectCityActivity;
import com.norlanix.mi.weather.adapter.CityAdapter;
import com.norlanix.mi.weather.adapter.ProvinceAdapter;
import com.norlanix.util.PrefsHelper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the weather city. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {
    SelectCityActivity select;

    @Before
    public void setUp() {
        TestSupport.freshStart();
        select = Robolectric.setupActivity(SelectCityActivity.class);
    }

    static String name(ListView list, int position) {
        // Rows are Maps, and the city name is the value under the adapter's second city key,
        // cityKeys[1].
        return (String) ((Map) list.getAdapter().getItem(position)).get(CityAdapter.cityKeys[1]);
    }

    @Test
    public void hotCityPickStoresItAndCloses() {
        assertEquals("当前选择：北京", ((TextView) select.findViewById(R.id.currentcity_selectcity)).getText().toString());
        ListView hot = (ListView) select.findViewById(R.id.listview_hotcity_selectcity);
        assertEquals(10, hot.getAdapter().getCount());
        assertEquals("上海", name(hot, 1));
        hot.performItemClick(null, 1, 1);
        assertEquals(2, PrefsHelper.getIntOrOne(select, "pref.select_city_id"));
        assertEquals("上海", PrefsHelper.getStringOrNull(select, "pref.select_city_name"));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(select).getResultCode());
    }

    @Test
    public void provincesOpenOneAtATimeAndAChildPickStoresIt() {
        ExpandableListView provinces = (ExpandableListView) select.findViewById(R.id.listview_provincecity_selectcity);
        ProvinceAdapter adapter = (ProvinceAdapter) provinces.getExpandableListAdapter();
        int groups = adapter.getGroupCount();
        assertEquals(30, groups);
        float row = select.getResources().getDimension(R.dimen.baselistitem_height);
        // The code sets the list's height to its visible rows times baselistitem_height. With all
        // groups collapsed that is only the groups, for example (int)(30 × row).
        assertEquals((int) (groups * row), provinces.getLayoutParams().height);

        // Expanding group 1 must collapse group 0, so that only one province is open at a time.
        provinces.expandGroup(0);
        provinces.expandGroup(1);
        assertTrue(provinces.isGroupExpanded(1));
        assertTrue(!provinces.isGroupExpanded(0));
        assertEquals("0", ((Map) adapter.getGroup(0)).get(ProvinceAdapter.groupKeys[1]));
        assertEquals("1", ((Map) adapter.getGroup(1)).get(ProvinceAdapter.groupKeys[1]));
        assertEquals((int) ((groups + adapter.getChildrenCount(1)) * row), provinces.getLayoutParams().height);

        Map city = (Map) adapter.getChild(1, 0);
        // Flat position 2 is the first child of group 1: group 0 is at 0, group 1 at 1 and its
        // first child at 2, because group 0 is collapsed.
        provinces.performItemClick(null, 2, 0);
        // The child's id is text in the row map but is stored as an int in the preferences.
        assertEquals(Integer.parseInt((String) city.get(ProvinceAdapter.childKeys[0])),
                PrefsHelper.getIntOrOne(select, "pref.select_city_id"));
        assertEquals(city.get(ProvinceAdapter.childKeys[2]), PrefsHelper.getStringOrNull(select, "pref.select_city_name"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void searchByNameSpellingOrInitials() {
        EditText search = (EditText) select.findViewById(R.id.search_city_selectcity);
        ViewFlipper flipper = (ViewFlipper) select.findViewById(R.id.viewflipper_selectcity);
        ListView results = (ListView) select.findViewById(R.id.listview_searchcity_selectcity);
        search.setText("hangz");
        // Any non-empty text flips the ViewFlipper to child 1, the search page, and clearing the
        // text flips it back to child 0.
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("杭州", name(results, 0));
        search.setText("南京");
        assertEquals("南京", name(results, 0));
        search.setText("chengdu");
        assertEquals("成都", name(results, 0));
        // chengdu and changdu differ by one letter, so each must find its own city first.
        search.setText("changdu");
        assertEquals("昌都", name(results, 0));
        search.setText("zzzz");
        // With no match, the no-content view shows and the results list is GONE, not merely empty.
        assertEquals(View.VISIBLE, select.findViewById(R.id.nocontent_searchcity_selectcity).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        search.setText("");
        assertEquals(0, flipper.getDisplayedChild());

        // Two letters match by the initials of the name.
        search.setText("xm");
        assertEquals("厦门", name(results, 0));
        results.performItemClick(null, 0, 0);
        assertEquals("厦门", PrefsHelper.getStringOrNull(select, "pref.select_city_name"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void backClosesWithoutChoosing() {
        select.findViewById(R.id.btn_back_titlebar).performClick();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(select).getResultCode());
        // This passes both when no name is stored and when the stored name equals the default.
        assertEquals("北京", PrefsHelper.getString(select, "pref.select_city_name", "北京"));
    }
}
