/*
 * Shows a three-day forecast (today, tomorrow and the day after) for the city stored in
 * preferences. initViews binds the views, reads the stored city, runs refreshWeather and registers
 * three broadcast receivers. A request-start broadcast shows a progress message through
 * showWeather, a completion broadcast redraws from preferences through showCachedWeather, and a
 * failure broadcast shows its reason through showWeather. refreshWeather chooses between the
 * stored forecast and startWeatherService by connectivity, city and date. The city picker is
 * opened with request code 2, its result triggers a refresh, and onDestroy unregisters the
 * receivers.
 */
package com.norlanix.mi.weather;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.broadcastreceiver.RequestWeatherCompleteReceiver;
import com.norlanix.mi.broadcastreceiver.RequestWeatherFailReceiver;
import com.norlanix.mi.broadcastreceiver.RequestWeatherReceiver;
import com.norlanix.util.AssetBitmapLoader;
import com.norlanix.util.PrefsHelper;

import java.io.IOException;
import java.util.Calendar;

public class WeatherActivity extends BaseActivity
{
  TextView titleText;
  ImageButton optionButton;
  Button backButton;
  ImageView currentWeatherImage;

  TextView currentTemperatureText;
  TextView currentWeatherText;
  TextView currentDateText;
  TextView currentInfoText;

  RelativeLayout tomorrowLayout;
  ImageView tomorrowImage;
  TextView tomorrowDateText;
  TextView tomorrowInfoText;

  RelativeLayout afterTomorrowLayout;
  ImageView afterTomorrowImage;
  TextView afterTomorrowDateText;
  TextView afterTomorrowInfoText;

  /**
   * Stays 0 until initViews reads the stored city; refreshWeather compares it with the id of the
   * last displayed forecast.
   */
  int selectedCityId = 0;
  String selectedCityName = "";

  /**
   * Kept as fields so onDestroy can unregister them; each stays null until initViews registers it,
   * and the null checks there rely on that.
   */
  RequestWeatherReceiver requestWeatherReceiver;
  RequestWeatherCompleteReceiver requestWeatherCompleteReceiver;
  RequestWeatherFailReceiver requestWeatherFailReceiver;


  /**
   * Resets all three days to a placeholder. Every image becomes a_nothing.png, the temperature,
   * weather and date texts are cleared, and all three info texts show infoText, or the no-network
   * string when infoText is null or empty. The selected city is then re-read from preferences so
   * the title matches it.
   */
  void showWeather(String infoText)
  {
    try
    {
      // If one asset load throws IOException, the remaining loads in this block are skipped and
      // those images keep their old drawables; the exception is only printed.
      currentWeatherImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(WEATHER_DIR + "a_nothing.png", WeatherActivity.this)));
      tomorrowImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(WEATHER_DIR + "a_nothing.png", WeatherActivity.this)));
      afterTomorrowImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(WEATHER_DIR + "a_nothing.png", WeatherActivity.this)));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    currentTemperatureText.setText("");
    if (infoText == null || "".equals(infoText))
    {
      currentInfoText.setText(getString(R.string.text_nonetwork_weather));
      tomorrowInfoText.setText(getString(R.string.text_nonetwork_weather));
      afterTomorrowInfoText.setText(getString(R.string.text_nonetwork_weather));
    }
    else
    {
      currentInfoText.setText(infoText);
      tomorrowInfoText.setText(infoText);
      afterTomorrowInfoText.setText(infoText);
    }
    currentDateText.setText("");
    currentWeatherText.setText("");
    tomorrowDateText.setText("");
    afterTomorrowDateText.setText("");

    selectedCityId = PrefsHelper.getIntOrOne(WeatherActivity.this, "pref.select_city_id");
    // When no name is stored, the built-in default name is used.
    selectedCityName = PrefsHelper.getString(WeatherActivity.this, "pref.select_city_name", "\u5317\u4eac");
    titleText.setText(selectedCityName);
  }

  /**
   * Online, reuses the stored forecast only when it belongs to the selected city and was stored
   * today; otherwise it starts the weather service. Offline, shows a stored forecast for the
   * selected city whatever its date, or the no-network placeholder.
   */
  private void refreshWeather()
  {
    if (isConnected)
    {
      Calendar today = Calendar.getInstance();
      today.setTimeInMillis(System.currentTimeMillis());
      // The key uses the zero-based Calendar.MONTH with no padding, so day 7 of the first month
      // gives "Y-0-7". It is compared by exact string equality, so a time stored in any other
      // format never matches and a new request is started.
      String todayStr = today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.DATE);

      // Reuse the stored forecast if it was shown today for the same city
      if (selectedCityId == PrefsHelper.getIntOrOne(this, "pref.last_display_weather_cityid")
              && todayStr.equals(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_time")))
      {
        showCachedWeather();
      }
      else
      {
        startWeatherService();
      }
    }
    else
    {
      if (selectedCityId == PrefsHelper.getInt(this, "pref.last_display_weather_cityid"))
      {
        showCachedWeather();
      }
      else
      {
        // Passing null selects the no-network text in showWeather.
        showWeather(null);
      }
    }
  }

  /**
   * Redraws all three days from the last forecast stored in preferences. Each stored image name is
   * loaded as WEATHER_DIR plus "a_" plus that name. If that load throws IOException, a_nothing.png
   * is tried instead, and a second failure is only printed. The text views get the stored strings
   * directly. Called by refreshWeather and by WeatherCompleteReceiver.
   */
  final void showCachedWeather()
  {
    try
    {
      // A stored name "x.png", for example, loads WEATHER_DIR + "a_x.png".
      currentWeatherImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(
          WEATHER_DIR + "a_" + PrefsHelper.getStringOrNull(this, "pref.last_display_weather_today_image"), this)));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      try
      {
        currentWeatherImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(WEATHER_DIR + "a_nothing.png", this)));
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
      }
    }

    try
    {
      tomorrowImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(
          WEATHER_DIR + "a_" + PrefsHelper.getStringOrNull(this, "pref.last_display_weather_tomorrow_image"), this)));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      try
      {
        tomorrowImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(WEATHER_DIR + "a_nothing.png", this)));
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
      }
    }

    try
    {
      afterTomorrowImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(
          WEATHER_DIR + "a_" + PrefsHelper.getStringOrNull(this, "pref.last_display_weather_after_tomorrow_image"), this)));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      try
      {
        afterTomorrowImage.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(WEATHER_DIR + "a_nothing.png", this)));
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
      }
    }

    currentTemperatureText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_today_temperature"));
    currentWeatherText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_today_weather"));
    currentDateText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_today_date"));
    currentInfoText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_today_info"));

    tomorrowDateText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_tomorrow_date"));
    tomorrowInfoText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_tomorrow_info"));

    afterTomorrowDateText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_after_tomorrow_date"));
    afterTomorrowInfoText.setText(PrefsHelper.getStringOrNull(this, "pref.last_display_weather_after_tomorrow_info"));

    // The city is re-read from preferences so the title follows the current selection.
    selectedCityId = PrefsHelper.getIntOrOne(this, "pref.select_city_id");
    selectedCityName = PrefsHelper.getString(this, "pref.select_city_name", "\u5317\u4eac");
    titleText.setText(selectedCityName);
  }

  @Override
  public final void initData()
  {
  }

  @Override
  public final void initViews()
  {
    setContentView(R.layout.activity_weather);

    titleText = (TextView) findViewById(R.id.text_titlebar);
    optionButton = (ImageButton) findViewById(R.id.btn_option_titlebar);
    backButton = (Button) findViewById(R.id.btn_back_titlebar);

    currentWeatherImage = (ImageView) findViewById(R.id.image_currentweatherinfo_weather);
    currentTemperatureText = (TextView) findViewById(R.id.temperature_currentweatherinfo_weather);
    currentWeatherText = (TextView) findViewById(R.id.weather_currentweatherinfo_weather);
    currentDateText = (TextView) findViewById(R.id.date_currentweatherinfo_weather);
    currentInfoText = (TextView) findViewById(R.id.info_currentweatherinfo_weather);

    tomorrowLayout = (RelativeLayout) findViewById(R.id.tomorrow_weatherinfo);
    // Both forecast panels share one row layout, so their views are looked up inside each panel; a
    // lookup on the activity would find only the first panel's copy of each id.
    tomorrowImage = (ImageView) tomorrowLayout.findViewById(R.id.image_nextweatherinfo_weather);
    tomorrowDateText = (TextView) tomorrowLayout.findViewById(R.id.date_nextweatherinfo_weather);
    tomorrowInfoText = (TextView) tomorrowLayout.findViewById(R.id.info_nextweatherinfo_weather);

    afterTomorrowLayout = (RelativeLayout) findViewById(R.id.aftertomorrow_weatherinfo);
    afterTomorrowImage = (ImageView) afterTomorrowLayout.findViewById(R.id.image_nextweatherinfo_weather);
    afterTomorrowDateText = (TextView) afterTomorrowLayout.findViewById(R.id.date_nextweatherinfo_weather);
    afterTomorrowInfoText = (TextView) afterTomorrowLayout.findViewById(R.id.info_nextweatherinfo_weather);

    backButton.setVisibility(View.VISIBLE);
    optionButton.setBackgroundResource(R.drawable.btn_setting);
    optionButton.setVisibility(View.VISIBLE);

    // Loaded before refreshWeather so its comparison uses the stored city id rather than 0.
    selectedCityId = PrefsHelper.getIntOrOne(this, "pref.select_city_id");
    selectedCityName = PrefsHelper.getString(this, "pref.select_city_name", "\u5317\u4eac");

    backButton.setOnClickListener(new WeatherBackListener(this));
    optionButton.setOnClickListener(new SelectCityOpenListener(this));

    // Runs before the receivers are registered, so these receivers do not see broadcasts sent
    // before registration.
    refreshWeather();

    // Each action string is paired with a receiver that holds this activity; the registration has
    // to be undone in onDestroy, or the activity is leaked.
    IntentFilter requestWeatherFilter = new IntentFilter("com.norlanix.mi.broadcastreceiver.RequestWeather");
    requestWeatherReceiver = new WeatherRequestStartReceiver(this);
    registerReceiver(requestWeatherReceiver, requestWeatherFilter);

    IntentFilter requestWeatherCompleteFilter = new IntentFilter("com.norlanix.mi.broadcastreceiver.RequestWeatherComplete");
    requestWeatherCompleteReceiver = new WeatherCompleteReceiver(this);
    registerReceiver(requestWeatherCompleteReceiver, requestWeatherCompleteFilter);

    IntentFilter requestWeatherFailFilter = new IntentFilter("com.norlanix.mi.broadcastreceiver.RequestWeatherFail");
    requestWeatherFailReceiver = new WeatherFailReceiver(this);
    registerReceiver(requestWeatherFailReceiver, requestWeatherFailFilter);
  }

  @Override
  public final void onBackKeyPressed()
  {
    // Uses the same result as the title-bar back button.
    setResult(RESULT_FIRST_USER);
    finish();
  }

  @Override
  public final void onSetup()
  {
    refreshWeather();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // SelectCityActivity (request 2) may have stored a new city: refresh for it.
    if (requestCode == 2)
    {
      // resultCode is not checked, so leaving the picker with its back button also refreshes. Only
      // the id is updated here; the title name is reloaded when showWeather or showCachedWeather
      // runs.
      selectedCityId = PrefsHelper.getIntOrOne(this, "pref.select_city_id");
      onSetup();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (requestWeatherReceiver != null)
    {
      // The null checks cover a destroy that happens before initViews has registered the
      // receivers.
      unregisterReceiver(requestWeatherReceiver);
    }
    if (requestWeatherCompleteReceiver != null)
    {
      unregisterReceiver(requestWeatherCompleteReceiver);
    }
    if (requestWeatherFailReceiver != null)
    {
      unregisterReceiver(requestWeatherFailReceiver);
    }
  }
}
