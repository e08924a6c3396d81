/*
 * Handles a tap on the select-city back button by setting RESULT_FIRST_USER and finishing the
 * screen, the same result code the city selection listeners return.
 */
package com.norlanix.mi.weather;

import android.app.Activity;
import android.view.View;

final class SelectCityBackListener implements View.OnClickListener
{
  SelectCityBackListener(SelectCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.setResult(Activity.RESULT_FIRST_USER);
    activity.finish();
  }

  private final SelectCityActivity activity;
}
