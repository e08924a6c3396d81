/*
 * Builds the city picker. initViews binds the views, reads the row height, shows the stored city
 * name, fills the hot city list and the expandable province list from CityDao and ProvinceDao, and
 * attaches the search watcher. Both lists get an explicit height of row count times itemHeight, so
 * all their rows sit inside the surrounding ScrollView. The SelectCity listener classes reach back
 * into the package fields and static helpers here. Choosing a city ends in saveSelectedCity, which
 * writes the preferences and closes the screen with RESULT_FIRST_USER.
 */
package com.norlanix.mi.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.db.CityDao;
import com.norlanix.mi.db.ProvinceDao;
import com.norlanix.mi.po.CityPo;
import com.norlanix.mi.po.ProvincePo;
import com.norlanix.mi.weather.adapter.CityAdapter;
import com.norlanix.mi.weather.adapter.ProvinceAdapter;
import com.norlanix.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectCityActivity extends BaseActivity {

	int selectedCityId;

	ImageView titlebarImage;
	TextView titlebarText;
	TextView titleText;

	Button backButton;

	EditText searchField;
	TextView currentCityText;
	ListView hotCityList;
	ExpandableListView provinceList;

	/** Height of one list row **/
	float itemHeight;

	/** Cities shown in the hot city list **/
	ArrayList hotCities;

	/** Hot city data **/
	ArrayList hotCityData;

	/** Data of provinces **/
	ArrayList provinceData;

	/** Data of cities **/
	ArrayList cityChildData;

	ProvinceAdapter provinceAdapter;

	ViewFlipper viewFlipper;
	ListView searchResultList;
	TextView noResultText;
	ArrayList searchData;
	ArrayList filteredCities;

	/**
	 * scrollToProvinceList multiplies this row count by itemHeight to get the offset below the
	 * province title.
	 */
	int scrollItemCount = 0;

	/**
	 * Stores the chosen city and leaves the page
	 */
	static void saveSelectedCity(SelectCityActivity activity, int cityId, String cityName) {
		// The id and name are saved under separate keys, and initViews reads both back on the next
		// visit.
		PrefsHelper.putInt(activity, "pref.select_city_id", cityId);
		PrefsHelper.putString(activity, "pref.select_city_name", cityName);
		// Closing goes through onBackKeyPressed, so a selection returns the same RESULT_FIRST_USER
		// as the back key.
		activity.onBackKeyPressed();
	}

	/**
	 * Scrolls past the header blocks and the rows above the opened province
	 */
	static void scrollToProvinceList(SelectCityActivity activity) {
		((ScrollView) activity.findViewById(R.id.scrollview_select_city))
				.smoothScrollTo(0,
						(int) (activity.currentCityText.getMeasuredHeight()
								+ activity.findViewById(R.id.textview_hot_city_title).getMeasuredHeight()
								+ activity.hotCityList.getMeasuredHeight()
								+ activity.findViewById(R.id.textview_select_province_title).getMeasuredHeight()
								+ activity.itemHeight * activity.scrollItemCount));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onBackKeyPressed() {
		// RESULT_FIRST_USER is returned to the caller when the back key closes this screen.
		setResult(RESULT_FIRST_USER);
		finish();
	}

	/**
	 * Initialize hot city list
	 */
	private void initHotCities() {
		// The data list is rebuilt on every call. If the query returns null or nothing, no adapter
		// is set and the list keeps its layout height.
		hotCityData = new ArrayList();
		CityDao cityDao = new CityDao();
		hotCities = cityDao.queryHotCities();
		if ((hotCities != null) && (hotCities.size() > 0)) {
			for (int i = 0; i < hotCities.size(); i++) {
				CityPo cityPo = (CityPo) hotCities.get(i);
				HashMap item = new HashMap();
				// Each row is a map keyed by CityAdapter.cityKeys, holding the id as a string and
				// then the name.
				item.put(CityAdapter.cityKeys[0],
						cityPo.getId() + "");
				item.put(CityAdapter.cityKeys[1], cityPo.getName());
				hotCityData.add(item);
			}
			CityAdapter adapter = new CityAdapter(this, hotCityData);
			hotCityList.setAdapter(adapter);
			android.view.ViewGroup.LayoutParams lp = hotCityList
					.getLayoutParams();
			// The height is rows times itemHeight, so every row is laid out at once; for example,
			// 8 cities at 48 px give 384 px.
			lp.height = (int) (itemHeight * hotCityData.size());
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			hotCityList.setLayoutParams(lp);
			hotCityList.setOnItemClickListener(new SelectCityItemClickListener(
					this));
		}
	}

	/**
	 * Initialize city child list
	 */
	private void initProvinces() {
		// Group maps go into provinceData and each group's city maps go into cityChildData, and
		// both are handed to ProvinceAdapter.
		provinceData = new ArrayList();
		cityChildData = new ArrayList();
		CityDao cityDao = new CityDao();
		ProvinceDao provinceDao = new ProvinceDao();
		ArrayList allProvinces = provinceDao.findAll();
		if ((allProvinces != null) && (allProvinces.size() > 0)) {
			for (int i = 0; i < allProvinces.size(); i++) {
				HashMap item = new HashMap();
				ProvincePo provincePo = (ProvincePo) allProvinces.get(i);
				item.put(ProvinceAdapter.groupKeys[0],
						provincePo.getId() + "");
				// The second group value is the open flag, which starts at "0";
				// updateProvinceListHeight treats "1" as open.
				item.put(ProvinceAdapter.groupKeys[1], "0");
				// The label puts the upper-cased first letter of the initial in brackets before
				// the name; for example, initial "hb" gives "【H】" plus the name. An empty initial
				// makes charAt(0) throw.
				item.put(ProvinceAdapter.groupKeys[2], "【"
						+ String.valueOf(provincePo.getInitial().charAt(0)).toUpperCase() + "】"
						+ provincePo.getName());
				provinceData.add(item);
				ArrayList list = new ArrayList();
				ArrayList allCities = cityDao.queryByProvinceId(provincePo
						.getId());
				// When the city query returns null, no child list is added for this province.
				if (allCities != null) {
					for (int j = 0; j < allCities.size(); j++) {
						HashMap cityItem = new HashMap();
						cityItem.put(ProvinceAdapter.childKeys[0],
								((CityPo) allCities.get(j))
										.getId() + "");
						cityItem.put(ProvinceAdapter.childKeys[1], "0");
						cityItem.put(ProvinceAdapter.childKeys[2],
								((CityPo) allCities.get(j)).getName());
						list.add(cityItem);
					}
					cityChildData.add(list);
				}
			}
			provinceAdapter = new ProvinceAdapter(this, provinceData,
					cityChildData);
			provinceList.setAdapter(provinceAdapter);
			// Sizing runs after the adapter is set, because updateProvinceListHeight does nothing
			// while provinceAdapter is null.
			updateProvinceListHeight();
			provinceList
					.setOnGroupCollapseListener(new SelectCityGroupCollapseListener(
							this));
			provinceList
					.setOnGroupExpandListener(new SelectCityGroupExpandListener(
							this));
			provinceList.setOnChildClickListener(new SelectCityChildClickListener(
					this));
		}
	}

	/**
	 * Resizes the province list to the group count plus the children of the first group flagged
	 * "1", times itemHeight. For example, 34 provinces with one open province of 12 cities give 46
	 * rows. initProvinces must have set provinceData first.
	 */
	final void updateProvinceListHeight() {
		int num = provinceData.size();
		if ((provinceAdapter != null) && (num > 0)) {
			for (int i = 0; i < num; i++) {
				Map item = (Map) provinceAdapter.getGroup(i);
				if ("1".equals(item
						.get(ProvinceAdapter.groupKeys[1]))) {
					num += ((ArrayList) cityChildData.get(i)).size();
					// Only the first open group is counted; the loop stops there.
					break;
				}
			}
			android.view.ViewGroup.LayoutParams lp = provinceList
					.getLayoutParams();
			lp.height = (int) (num * itemHeight);
			lp.width = ViewGroup.LayoutParams.FILL_PARENT;
			provinceList.setLayoutParams(lp);
		}
	}

	@Override
	public void initViews() {
		// setContentView must run before the findViewById calls below, which return null
		// otherwise.
		setContentView(R.layout.activity_selectcity);
		titlebarImage = (ImageView) findViewById(R.id.image_weatherprodiction_titlebar);
		titlebarText = (TextView) findViewById(R.id.text_weatherprodiction_titlebar);
		titleText = (TextView) findViewById(R.id.text_titlebar);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		searchField = (EditText) findViewById(R.id.search_city_selectcity);
		currentCityText = (TextView) findViewById(R.id.currentcity_selectcity);
		hotCityList = (ListView) findViewById(R.id.listview_hotcity_selectcity);
		provinceList = (ExpandableListView) findViewById(R.id.listview_provincecity_selectcity);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_selectcity);
		searchResultList = (ListView) findViewById(R.id.listview_searchcity_selectcity);
		noResultText = (TextView) findViewById(R.id.nocontent_searchcity_selectcity);
		// getDimension returns pixels, and itemHeight must be set before initHotCities and
		// initProvinces size the lists.
		itemHeight = getResources().getDimension(R.dimen.baselistitem_height);

		backButton.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.module_weather_selectcity));
		backButton.setOnClickListener(new SelectCityBackListener(this));

		selectedCityId = PrefsHelper.getIntOrOne(this, "pref.select_city_id");

		// Falls back to a default city name when no name is stored.
		currentCityText.setText("当前选择："
				+ PrefsHelper.getString(this, "pref.select_city_name", "北京"));
		initHotCities();
		initProvinces();
		searchField.addTextChangedListener(new SelectCitySearchWatcher(this));
	}

	@Override
	public void onSetup() {

	}

}
