package com.norlanix.mi.weather;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.po.CityPo;

final class SearchResultClickListener implements AdapterView.OnItemClickListener
{
  SearchResultClickListener(SelectCitySearchWatcher searchWatcher)
  {
    this.searchWatcher = searchWatcher;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Position indexes filteredCities, which matches the adapter rows because both were built in
    // order from the same query.
    CityPo cityPo = (CityPo)searchWatcher.activity.filteredCities.get(position);
    SelectCityActivity.saveSelectedCity(searchWatcher.activity, cityPo.getId(), cityPo.getName());
    // Closes the picker with the same result code as back.
    searchWatcher.activity.setResult(Activity.RESULT_FIRST_USER);
    searchWatcher.activity.finish();
  }

  private final SelectCitySearchWatcher searchWatcher;
}
