/*
 * When a province group expands, every other group is collapsed. Each group's map gets its flag
 * under groupKeys[1] set to "1" for the expanded group and "0" for the rest. The expanded index is
 * recorded, then the list is resized and scrolled.
 */
package com.norlanix.mi.weather;

import android.widget.ExpandableListView;

import com.norlanix.mi.weather.adapter.ProvinceAdapter;

import java.util.Map;

final class SelectCityGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
  SelectCityGroupExpandListener(SelectCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onGroupExpand(int groupPosition)
  {
    if (activity.provinceAdapter == null || activity.provinceAdapter.getGroupCount() <= 0)
      return;
    // Keep only the expanded group open and mark it as expanded
    for (int i = 0; i < activity.provinceAdapter.getGroupCount(); i++)
      if (groupPosition != i)
      {
        Map map = (Map)activity.provinceAdapter.getGroup(i);
        map.put(ProvinceAdapter.groupKeys[1], "0");
        activity.provinceList.collapseGroup(i);
      } else
      {
        Map map = (Map)activity.provinceAdapter.getGroup(groupPosition);
        map.put(ProvinceAdapter.groupKeys[1], "1");
        // Stores the expanded index before scrollToProvinceList runs; expanding the fourth
        // province, for example, stores 3.
        activity.scrollItemCount = groupPosition;
      }

    // The height is recomputed once, after every flag has been updated, so it reflects the final
    // set of open groups.
    activity.updateProvinceListHeight();
    SelectCityActivity.scrollToProvinceList(activity);
  }

  private final SelectCityActivity activity;
}
