/*
 * Closes the weather screen with RESULT_FIRST_USER when the title-bar back button is tapped, the
 * same result as onBackKeyPressed.
 */
package com.norlanix.mi.weather;

import android.app.Activity;
import android.view.View;

final class WeatherBackListener implements View.OnClickListener
{
  WeatherBackListener(WeatherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.setResult(Activity.RESULT_FIRST_USER);
    activity.finish();
  }

  private final WeatherActivity activity;
}
