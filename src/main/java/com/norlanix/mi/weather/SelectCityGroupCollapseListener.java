/*
 * When a province group collapses, sets that group's flag under groupKeys[1] to "0", redraws the
 * adapter and recomputes the list height so the layout fits the shorter list.
 */
package com.norlanix.mi.weather;

import android.widget.ExpandableListView;

import com.norlanix.mi.weather.adapter.ProvinceAdapter;

import java.util.Map;

final class SelectCityGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener
{
  SelectCityGroupCollapseListener(SelectCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onGroupCollapse(int groupPosition)
  {
    // Does nothing when no adapter is set or it has no groups, so getGroup is only called when
    // group data exists.
    if (activity.provinceAdapter == null || activity.provinceAdapter.getGroupCount() <= 0)
      return;
    Map map = (Map)activity.provinceAdapter.getGroup(groupPosition);
    map.put(ProvinceAdapter.groupKeys[1], "0");
    activity.provinceAdapter.notifyDataSetChanged();
    activity.updateProvinceListHeight();
  }

  private final SelectCityActivity activity;
}
