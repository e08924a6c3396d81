/*
 * Opens the city selection screen from the weather screen with request code 2, which
 * WeatherActivity.onActivityResult matches to reload the chosen city, and plays a fade transition.
 */
package com.norlanix.mi.weather;

import android.content.Intent;
import android.view.View;

import com.norlanix.mi.R;

final class SelectCityOpenListener implements View.OnClickListener
{
  SelectCityOpenListener(WeatherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent selectCityIntent = new Intent(activity, SelectCityActivity.class);
    activity.startActivityForResult(selectCityIntent, 2);
    // Called right after startActivityForResult so the fade applies to this launch.
    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  private final WeatherActivity activity;
}
