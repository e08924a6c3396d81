package com.norlanix.mi.weather;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.norlanix.mi.weather.adapter.ProvinceAdapter;

import java.util.ArrayList;
import java.util.Map;

final class SelectCityChildClickListener implements ExpandableListView.OnChildClickListener
{
  SelectCityChildClickListener(SelectCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    // cityChildData is indexed by group, then by child, so it must follow the adapter's group and
    // child order.
    Map selectedCityMap = (Map)((ArrayList)activity.cityChildData.get(groupPosition)).get(childPosition);
    // childKeys[0] holds the city code as a string. A null value becomes "null", and parseInt then
    // throws NumberFormatException.
    int cityCode = Integer.parseInt((new StringBuilder()).append((String)selectedCityMap.get(ProvinceAdapter.childKeys[0])).toString());
    String cityName = (String)selectedCityMap.get(ProvinceAdapter.childKeys[2]);
    SelectCityActivity.saveSelectedCity(activity, cityCode, cityName);
    activity.setResult(Activity.RESULT_FIRST_USER);
    activity.finish();
    // Returning true consumes the click.
    return true;
  }

  private final SelectCityActivity activity;
}
