/*
 * Registered by WeatherActivity for the request-complete action. When the broadcast arrives, it
 * ignores the intent's contents and redraws the screen from the forecast stored in preferences
 * through showCachedWeather.
 */
package com.norlanix.mi.weather;

import android.content.Context;
import android.content.Intent;

import com.norlanix.mi.broadcastreceiver.RequestWeatherCompleteReceiver;

final class WeatherCompleteReceiver extends RequestWeatherCompleteReceiver
{
  WeatherCompleteReceiver(WeatherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    activity.showCachedWeather();
  }

  private final WeatherActivity activity;
}
