/*
 * Tests WeatherActivity together with RequestWeatherInfoService. The screen only asks for the
 * service with a started-service intent; runWeatherService takes that intent from the shadow
 * application and runs the service itself, and waitFor then polls until the screen shows the
 * answer. Results are read from the screen's text views and from the pref.last_display_weather_*
 * preferences, which a later screen uses instead of asking again. Choosing a city goes through
 * SelectCityActivity, whose result is handed back to the weather screen.
 */
package com.norlanix.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.service.RequestWeatherInfoService;
import com.norlanix.mi.weather.SelectCityActivity;
import com.norlanix.mi.weather.WeatherActivity;
import com.norlanix.mi.weather.adapter.ProvinceAdapter;
import com.norlanix.util.PrefsHelper;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather screen and its service. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
    }

    /** Plays the system's part: runs the weather service the screen asked for. */
    static void runWeatherService() {
        Application app = (Application) TestSupport.app();
        // Robolectric's getNextStartedService removes the intent it returns, so each call answers
        // exactly one request, and null means nothing was asked.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals("com.norlanix.mi.service.RequestWeatherInfoService", intent.getAction());
        assertTrue(intent.hasCategory("android.intent.mi.service"));
        // The service is built from the screen's own intent and started with flags 0 and start id
        // 1.
        Robolectric.buildService(RequestWeatherInfoService.class, intent).create().startCommand(0, 1);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The tomorrow and after-tomorrow panels share child ids, so the lookup goes through the panel
     * first.
     */
    static String text(Activity activity, int panel, int id) {
        return ((TextView) activity.findViewById(panel).findViewById(id)).getText().toString();
    }

    @Test
    public void weatherScreenRequestsTheChosenCityAndShowsThreeDays() {
        WeatherActivity weather = Robolectric.setupActivity(WeatherActivity.class);
        runWeatherService();
        // The answer is not on screen yet when startCommand returns, so the test polls until the
        // temperature is filled.
        TestSupport.waitFor(() -> !text(weather, R.id.temperature_currentweatherinfo_weather).isEmpty());
        assertEquals("北京", text(weather, R.id.text_titlebar));
        assertEquals("16℃/28℃", text(weather, R.id.temperature_currentweatherinfo_weather));
        assertEquals(" 晴", text(weather, R.id.weather_currentweatherinfo_weather));
        assertEquals("风力/风向: 微风\n湿度：56%\n空气质量：良\n紫外线强度：中等",
                text(weather, R.id.info_currentweatherinfo_weather));
        assertTrue(text(weather, R.id.date_currentweatherinfo_weather).contains("日"));
        assertEquals("17℃/27℃\n 多云", text(weather, R.id.tomorrow_weatherinfo, R.id.info_nextweatherinfo_weather));
        assertEquals("18℃/28℃\n 晴", text(weather, R.id.aftertomorrow_weatherinfo, R.id.info_nextweatherinfo_weather));
        assertEquals("0.png", PrefsHelper.getStringOrNull(weather, "pref.last_display_weather_today_image"));
        assertEquals("2.png", PrefsHelper.getStringOrNull(weather, "pref.last_display_weather_after_tomorrow_image"));
        assertNotNull(((BitmapDrawable) weather.findViewById(R.id.image_currentweatherinfo_weather).getBackground())
                .getBitmap());

        // Shown again the same day for the same city: the stored forecast, no new request.
        WeatherActivity again = Robolectric.setupActivity(WeatherActivity.class);
        assertNull(shadowOf((Application) TestSupport.app()).getNextStartedService());
        assertEquals("16℃/28℃", text(again, R.id.temperature_currentweatherinfo_weather));
    }

    @Test
    public void emptyAnswerShowsTheFailureReason() {
        // City id 50000 gets an empty answer from the replacement server, and the failure text
        // expected below depends on that.
        PrefsHelper.putInt(TestSupport.app(), "pref.select_city_id", 50000);
        PrefsHelper.putString(TestSupport.app(), "pref.select_city_name", "");
        WeatherActivity weather = Robolectric.setupActivity(WeatherActivity.class);
        runWeatherService();
        String fail = weather.getString(R.string.text_requestweather_fail);
        TestSupport.waitFor(() -> fail.equals(text(weather, R.id.info_currentweatherinfo_weather)));
        assertEquals(fail, text(weather, R.id.tomorrow_weatherinfo, R.id.info_nextweatherinfo_weather));
        assertEquals("", text(weather, R.id.temperature_currentweatherinfo_weather));
        assertNull(PrefsHelper.getStringOrNull(weather, "pref.last_display_weather_time"));
    }

    @Test
    public void offlineShowsTheStoredForecastOrTheNoNetworkText() {
        TestSupport.offline();
        WeatherActivity weather = Robolectric.setupActivity(WeatherActivity.class);
        // Offline, with nothing stored, the screen starts no service and shows the no-network
        // text.
        assertNull(shadowOf((Application) TestSupport.app()).getNextStartedService());
        assertEquals(weather.getString(R.string.text_nonetwork_weather),
                text(weather, R.id.info_currentweatherinfo_weather));

        // Storing a city id of 1 (the one used when none is chosen) plus a temperature is enough
        // for a new offline screen to show that temperature.
        PrefsHelper.putInt(weather, "pref.last_display_weather_cityid", 1);
        PrefsHelper.putString(weather, "pref.last_display_weather_today_temperature", "3℃/9℃");
        WeatherActivity cached = Robolectric.setupActivity(WeatherActivity.class);
        assertEquals("3℃/9℃", text(cached, R.id.temperature_currentweatherinfo_weather));
    }

    @Test
    public void pickingACityShowsThatCitysForecast() {
        WeatherActivity weather = Robolectric.setupActivity(WeatherActivity.class);
        runWeatherService();
        TestSupport.waitFor(() -> !text(weather, R.id.temperature_currentweatherinfo_weather).isEmpty());

        weather.findViewById(R.id.btn_option_titlebar).performClick();
        Intent open = shadowOf(weather).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), open.getComponent().getClassName());
        // The select screen is built from the very intent the weather screen started.
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
        ListView hot = (ListView) select.findViewById(R.id.listview_hotcity_selectcity);
        hot.performItemClick(null, 1, 1);
        assertTrue(select.isFinishing());

        // This delivers the select screen's result code to the weather screen. Null data suffices
        // because the pick is already in the preferences.
        shadowOf(weather).receiveResult(open, shadowOf(select).getResultCode(), null);
        // The new city causes a second service request, which must be waiting here.
        runWeatherService();
        TestSupport.waitFor(() -> "18℃/25℃".equals(text(weather, R.id.temperature_currentweatherinfo_weather)));
        assertEquals("上海", text(weather, R.id.text_titlebar));
        assertEquals(2, PrefsHelper.getInt(weather, "pref.last_display_weather_cityid"));
    }

    @Test
    public void aCityOutsideTheHotListGetsItsOwnForecast() {
        WeatherActivity weather = Robolectric.setupActivity(WeatherActivity.class);
        runWeatherService();
        TestSupport.waitFor(() -> "16℃/28℃".equals(text(weather, R.id.temperature_currentweatherinfo_weather)));

        weather.findViewById(R.id.btn_option_titlebar).performClick();
        Intent open = shadowOf(weather).getNextStartedActivity();
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
        ExpandableListView provinces = (ExpandableListView) select.findViewById(R.id.listview_provincecity_selectcity);
        ExpandableListAdapter adapter = provinces.getExpandableListAdapter();
        int group = 0;
        // The province is found by the suffix of its label under groupKeys[2], not by a fixed
        // index; if no label matches, the loop runs past the last group.
        while (!((String) ((Map) adapter.getGroup(group)).get(ProvinceAdapter.groupKeys[2])).endsWith("黑龙江")) {
            group++;
        }
        provinces.expandGroup(group);
        assertEquals("哈尔滨", ((Map) adapter.getChild(group, 0)).get(ProvinceAdapter.childKeys[2]));
        // Flat position group+1 is the group's first child, because every earlier group is
        // collapsed.
        provinces.performItemClick(null, group + 1, 0);

        shadowOf(weather).receiveResult(open, shadowOf(select).getResultCode(), null);
        runWeatherService();
        // The test does not fix this city's forecast, so the wait checks the title, a changed
        // temperature and the shape of the texts, for example -5℃/3℃ with a weather word after the
        // newline.
        TestSupport.waitFor(() -> "哈尔滨".equals(text(weather, R.id.text_titlebar))
                && !"16℃/28℃".equals(text(weather, R.id.temperature_currentweatherinfo_weather))
                && text(weather, R.id.temperature_currentweatherinfo_weather).matches("-?\\d+℃/-?\\d+℃")
                && text(weather, R.id.tomorrow_weatherinfo, R.id.info_nextweatherinfo_weather)
                        .matches("-?\\d+℃/-?\\d+℃\n .+"));
    }
}
