package com.norlanix.mi.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norlanix.mi.R;

final class SelectCityOpenListener implements android.view.View.OnClickListener
{
  SelectCityOpenListener(WeatherActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Activity weatherActivity = activity;
    Intent selectCityIntent = new Intent(weatherActivity, SelectCityActivity.class);
    // Opens the city picker with request code 2. SelectCityActivity returns RESULT_FIRST_USER on
    // every exit shown here.
    weatherActivity.startActivityForResult(selectCityIntent, 2);
    weatherActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  private final WeatherActivity activity;
}
