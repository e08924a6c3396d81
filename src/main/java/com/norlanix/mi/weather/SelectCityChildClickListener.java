/*
 * Turns a tap on a city row in the expandable province list into a saved choice. It reads the
 * city's id and name from that row's map in cityChildData, stores them through saveSelectedCity,
 * then closes the screen with RESULT_FIRST_USER.
 */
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
    // groupPosition picks the province's child list and childPosition picks the city map inside
    // it, so cityChildData must keep the same group and child order as the adapter shows.
    Map selectedCityMap = (Map)((ArrayList)activity.cityChildData.get(groupPosition)).get(childPosition);
    // childKeys[0] holds the city id as a string. A null value makes parseInt throw
    // NumberFormatException.
    int cityId = Integer.parseInt((String)selectedCityMap.get(ProvinceAdapter.childKeys[0]));
    String cityName = (String)selectedCityMap.get(ProvinceAdapter.childKeys[2]);
    SelectCityActivity.saveSelectedCity(activity, cityId, cityName);
    activity.setResult(Activity.RESULT_FIRST_USER);
    activity.finish();
    // Returning true tells the list the click was handled.
    return true;
  }

  private final SelectCityActivity activity;
}
