/*
 * Drives the city search box. On each edit, onTextChanged queries CityDao.searchCities with the
 * trimmed text, builds one row map per match for a CityAdapter, and shows either the result list
 * or the no-result text. afterTextChanged then shows view flipper child 1 while the box has text
 * and child 0 when it is empty. The activity field is package-visible so SearchResultClickListener
 * can read filteredCities through this watcher.
 */
package com.norlanix.mi.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norlanix.mi.db.CityDao;
import com.norlanix.mi.po.CityPo;
import com.norlanix.mi.weather.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.HashMap;

final class SelectCitySearchWatcher implements TextWatcher
{
  SelectCitySearchWatcher(SelectCityActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    String cityName = activity.searchField.getText().toString().trim();
    // Text made only of spaces trims to "" and counts as empty, so typing "  " keeps or restores
    // child 0.
    if (cityName != null && !"".equals(cityName))
    {
      // The child is switched only when it differs, so setDisplayedChild is not called on every
      // keystroke.
      if (activity.viewFlipper.getDisplayedChild() == 0)
      {
        activity.viewFlipper.setDisplayedChild(1);
      }
    } else
    if (1 == activity.viewFlipper.getDisplayedChild())
    {
      activity.viewFlipper.setDisplayedChild(0);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The query is read from the field and trimmed, so " abc " searches for "abc".
    String cityName = activity.searchField.getText().toString().trim();
    // searchData and filteredCities are replaced on each edit, so result clicks always index the
    // latest query's list.
    activity.searchData = new ArrayList();
    activity.filteredCities = CityDao.searchCities(cityName);
    // With no matches, the list is hidden but keeps its previous adapter; only its visibility
    // changes.
    if (activity.filteredCities != null && activity.filteredCities.size() > 0)
    {
      for (int i = 0; i < activity.filteredCities.size(); i++)
      {
        HashMap map = new HashMap();
        CityPo city = (CityPo)activity.filteredCities.get(i);
        // Each row stores the id as a string under cityKeys[0] and the name under cityKeys[1].
        map.put(CityAdapter.cityKeys[0], city.getId() + "");
        map.put(CityAdapter.cityKeys[1], city.getName());
        activity.searchData.add(map);
      }

      CityAdapter adapter = new CityAdapter(activity, activity.searchData);
      activity.searchResultList.setAdapter(adapter);
      // A fresh click listener is attached for each non-empty result set; it reads filteredCities
      // when a row is tapped, not when it is attached.
      activity.searchResultList.setOnItemClickListener(new SearchResultClickListener(this));
      activity.searchResultList.setVisibility(View.VISIBLE);
      activity.noResultText.setVisibility(View.GONE);
    } else
    {
      activity.searchResultList.setVisibility(View.GONE);
      activity.noResultText.setVisibility(View.VISIBLE);
    }
  }

  final SelectCityActivity activity;
}
