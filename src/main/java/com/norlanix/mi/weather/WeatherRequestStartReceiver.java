/*
 * On the request-start broadcast, resets the screen to placeholders and shows the
 * request-in-progress string in every info text until a completion or failure broadcast replaces
 * it.
 */
package com.norlanix.mi.weather;

import android.content.Context;
import android.content.Intent;

import com.norlanix.mi.R;
import com.norlanix.mi.broadcastreceiver.RequestWeatherReceiver;

final class WeatherRequestStartReceiver extends RequestWeatherReceiver
{
  WeatherRequestStartReceiver(WeatherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    activity.showWeather(activity.getString(R.string.text_requestweather));
  }

  private final WeatherActivity activity;
}
