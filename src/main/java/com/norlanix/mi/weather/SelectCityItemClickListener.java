package com.norlanix.mi.weather;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.po.CityPo;

final class SelectCityItemClickListener implements AdapterView.OnItemClickListener
{
  SelectCityItemClickListener(SelectCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Position indexes hotCities directly, so the list adapter must show hotCities in the same
    // order. Only saveSelectedCity records the choice; the result code matches back.
    CityPo cityPo = (CityPo)activity.hotCities.get(position);
    SelectCityActivity.saveSelectedCity(activity, cityPo.getId(), cityPo.getName());
    activity.setResult(Activity.RESULT_FIRST_USER);
    activity.finish();
  }

  private final SelectCityActivity activity;
}
