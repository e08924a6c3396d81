/*
 * Registered for the request-fail action. It shows the fail_reason extra in all three info texts
 * through showWeather and ignores intents without that extra. An empty reason falls back to the
 * no-network text.
 */
package com.norlanix.mi.weather;

import android.content.Context;
import android.content.Intent;

import com.norlanix.mi.broadcastreceiver.RequestWeatherFailReceiver;

final class WeatherFailReceiver extends RequestWeatherFailReceiver
{
  WeatherFailReceiver(WeatherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.hasExtra("fail_reason"))
      activity.showWeather(intent.getStringExtra("fail_reason"));
  }

  private final WeatherActivity activity;
}
