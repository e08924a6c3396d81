/*
 * Shows one list holding the user's collected goods and collected infos, and opens a detail screen
 * for the tapped row. initViews calls loadItems, which adds one row map per collected goods item
 * first. It then calls buildItemMaps, which adds one row per collected info whose category falls
 * in one of three groups. Each row map carries a type tag, an id string and a bracketed label, and
 * onItemClick uses the tag to map the row position back into goodsList or infoList, so the
 * goods-first order must be kept. Detail screens are started with request code 60, and
 * onActivityResult reloads the list when one of them returns result 61.
 */
package com.norlanix.mi.collections;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.ImageListAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.db.GoodsDao;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.imglib.ImagelibDetailActivity2;
import com.norlanix.mi.main.MainDetailActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.taobao.MmgDetailActivity;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.CategoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionsActivity2 extends BaseActivity
                                   implements View.OnClickListener,
                                   ViewTreeObserver.OnPreDrawListener,
                                   AdapterView.OnItemClickListener
{
	Button backButton;
	TextView titleView;
	ListView collectionsListView;
	ImageView loadingImage;
	TextView noContentView;
	RelativeLayout collectionLayout;
	RelativeLayout descLayout;
	GridView bottomBarGrid;
	
	//列表adapter数据源
	ArrayList dataList;
	
	//收藏的Info列表
	List                    infoList;
	//收藏的商品列表
	List                    goodsList;
	//收藏信息
	InfoDao                 infoManager;
	//收藏商品
	GoodsDao                goodsManager;
	
	//娱乐频道id
	List funIds;
	//图趣频道id
	List interestIds;
	//购趣频道id
	int buyTypeId;
	
	//收藏列表
	ImageListAdapter listAdapter;
	
	//key and value
	private String typeKey = "type";
	/**
	 * These are the tag values stored under typeKey in each row map, and onItemClick compares a
	 * row's tag against them to pick the detail screen, so each value must differ from the others.
	 */
	private String funType = "2";
	private String picType = "1";
	private String buyType = "33";
	private String goodsType = "mimigou";
	
	@Override
	public final void initData() {
		

	}
	
	@Override
	public final void initViews() {
		
		setContentView(R.layout.activity_collections2);
		
		backButton      = (Button) findViewById(R.id.btn_back_titlebar);
		titleView       = (TextView) findViewById(R.id.text_titlebar);
		collectionsListView = (ListView) findViewById(R.id.list_collections);
		loadingImage    = (ImageView)findViewById(R.id.image_loading);
		noContentView   = (TextView)findViewById(R.id.text_nocontent);
		bottomBarGrid   = (GridView)findViewById(R.id.gridview_bottombar);
		collectionLayout  = (RelativeLayout)findViewById(R.id.layout_collection);
		descLayout        = (RelativeLayout)findViewById(R.id.layout_desc);
		
		titleView.setText("我的收藏");
		
		loadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		
		// These ids are checked first in buildItemMaps, so an info whose category is in this list
		// is tagged funType even if that category is also in interestIds.
		funIds = CategoryUtil.getCategoryIds();
		
		// Category ids listed here tag an info as picType, while the buy group is the single id
		// held in buyTypeId.
		List subList = new ArrayList();
		
		//图趣频道id
		subList.add(8);
		subList.add(11);
		subList.add(19);
		subList.add(34);
		
		interestIds   = subList;
		
		buyTypeId   = 33;
		
		// dataList is still null at this point, so loadItems creates a new list, and the adapter
		// below keeps a reference to that same list object.
		dataList = loadItems();
		
		// When nothing is collected, the adapter and the item click listener are never set, and
		// the empty view is shown instead.
		if(dataList != null && dataList.size() > 0){
			
			collectionLayout.setVisibility(View.VISIBLE);
			
			listAdapter = new ImageListAdapter(this, dataList);
			
			collectionsListView.setAdapter(listAdapter);
			collectionsListView.setOnItemClickListener(this);
		}
		else{
			showEmptyView();
		}
		
		backButton.setVisibility(View.VISIBLE);
	    backButton.setOnClickListener(this);
	}
	
	/**
	 * Fills dataList with goods rows first and info rows after them, which is the order
	 * onItemClick depends on. It appends to an existing dataList rather than replacing it, so
	 * callers must clear the list first or rows are duplicated. For example, 2 goods and 3
	 * matching infos give rows 0 and 1 for the goods and rows 2 to 4 for the infos.
	 */
	private ArrayList loadItems(){
		
		/*
		 * 1.获取收藏商品列表
		 */
		
		if(goodsManager == null){
			goodsManager = new GoodsDao();
		}
		
		// goodsList is kept in a field because onItemClick indexes it by row position.
		goodsList = goodsManager.getCollected();
		
		if(dataList == null){
			dataList = new ArrayList();
		}
		
		if(goodsList != null && goodsList.size() > 0){
			
			for(int i=0; i<(goodsList.size()); i++){
				
				HashMap map = new HashMap();
				
				StringBuffer sb = new StringBuffer("【购趣】");
				
				sb.append(((GoodsPo)goodsList.get(i)).getName());
				
				map.put(typeKey, goodsType);
				
				// KEYS[0] holds the id as text, KEYS[1] holds an empty string, and KEYS[2] holds
				// the label shown in the row.
				map.put(ImageListAdapter.KEYS[0], "" + ((GoodsPo)goodsList.get(i)).getId());
				
				map.put(ImageListAdapter.KEYS[1], "");
				map.put(ImageListAdapter.KEYS[2], sb.toString());
				
				dataList.add(map);
			}
		}
		
		/*
		 * 2.获取收藏信息列表
		 */
		if(infoManager == null){
			infoManager = new InfoDao();
		}
		
		//获取收藏信息列表
		infoList = infoManager.getCollectedInfos();
		
		// buildItemMaps appends to the same dataList and returns it, so the returned list already
		// holds the goods rows added above.
		dataList = buildItemMaps(infoList);
		
		return dataList;
	}
	
	/**
	 * Appends one row per info to dataList, with the group chosen by first match: funIds, then
	 * interestIds, then buyTypeId. For example, an info with cateId 33 that is not in funIds
	 * misses interestIds (8, 11, 19, 34), matches buyTypeId, and is labelled 购趣 and tagged
	 * buyType.
	 */
	private ArrayList buildItemMaps(List infos)
	{
		if(dataList == null){
			dataList = new ArrayList();
		}
		
		if(infos != null && infos.size() > 0)
		{
			for(int i=0; i<infos.size(); i++)
			{	
				HashMap map = new HashMap();
				
				StringBuffer sb = new StringBuffer("【");
				
				if(funIds.contains(((InfoPo)infos.get(i)).getCateId()))
				{
					sb.append("乐趣");
					map.put(typeKey, funType);
				}
				else if(interestIds.contains(((InfoPo)infos.get(i)).getCateId()))
				{
					sb.append("图趣");
					map.put(typeKey, picType);
				}
				else if(buyTypeId == ((InfoPo)infos.get(i)).getCateId())
				{
					sb.append("购趣");
					map.put(typeKey, buyType);
				}
				else
				{
					// An info whose category matches no group gets no row at all; it leaves infos too,
					// so infoList stays in row order for onItemClick.
					infos.remove(i--);
					// After the removal the loop's increment brings i back to the same index,
					// which now holds the next info, so no entry is skipped.
					continue;
				}
				
				sb.append("】");
				
				sb.append(((InfoPo)infos.get(i)).getTitle());
				
				map.put(ImageListAdapter.KEYS[0], ""+((InfoPo)infos.get(i)).getId());
				map.put(ImageListAdapter.KEYS[1], "");
				map.put(ImageListAdapter.KEYS[2], sb.toString());
				
				dataList.add(map);
			}
		}
		
		return dataList;
	}
	
	/**
	 * Hides the list and the loading image and shows the no-content text; it is also called after
	 * a reload finds no rows.
	 */
	private void showEmptyView(){
		
		collectionLayout.setVisibility(View.GONE);
		descLayout.setVisibility(View.VISIBLE);
		
		noContentView.setText(getString(R.string.text_nocontent));
		loadingImage.setVisibility(View.GONE);
	}

	@Override
	public final void onSetup() {
		

	}
	
	@Override
	public final void onBackKeyPressed() {
		
		// The back key and the title-bar back button both go to MoreActivity and finish this
		// screen.
		ActivityNavigator.startActivityAndFinish(CollectionsActivity2.this, MoreActivity.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every detail screen opened from here uses request code 60, and only result code 61 with
		// a non-null intent triggers a reload.
		if (requestCode == 60 && resultCode == 61)
		{
			if (data != null)
			{
				
				// Clearing keeps the same dataList object that listAdapter holds, so loadItems
				// refills it in place and notifyDataSetChanged then shows the new rows.
				dataList.clear();
				infoList.clear();
				goodsList.clear();
				
				listAdapter.notifyDataSetChanged();
				
				dataList = loadItems();
				
				if (dataList != null && dataList.size() > 0)
				{
					listAdapter.notifyDataSetChanged();
				}
				else{
					showEmptyView();
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		
		//返回
		if(R.id.btn_back_titlebar == v.getId()){
			
			ActivityNavigator.startActivityAndFinish(CollectionsActivity2.this, MoreActivity.class);
		}
		
	}
	
	/**
	 * Sends only the chosen info as a one-element list with position 0, so the detail screen sees
	 * that item alone. The position must already be an index into infoList, not a row position.
	 */
	private void openInfoDetail(int position)
	{
		List selitems = new ArrayList();
		
		selitems.add(infoList.get(position));//把选中的项取出来
		Bundle bundle = new Bundle();

		bundle.putParcelableArrayList("infolist", (ArrayList) selitems);
		bundle.putInt("position", 0);
		bundle.putString("from_activity", "CollectionsActivity");
		
		ActivityNavigator.startActivityForResultWithFade(CollectionsActivity2.this, MainDetailActivity.class, 60, bundle);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// loadItems and buildItemMaps set each row's tag, and the tag decides which list is
		// indexed and which screen is opened.
		HashMap map = (HashMap)dataList.get(position);
		
		int index = 0;
		
		//打开信息详情
		if(funType.equals(map.get(typeKey)))
		{
			// Info rows follow all goods rows, so subtracting goodsList.size() gives the infoList
			// index; with 2 goods, row 3 maps to infoList index 1.
			index = position - goodsList.size();
			openInfoDetail(index);
		}
		
		//打开图库详情
		else if(picType.equals(map.get(typeKey)))
		{
			// This uses the same shift as above, but the item opens in ImagelibDetailActivity2
			// rather than MainDetailActivity.
			index = position - goodsList.size();
			
			List selitems = new ArrayList();
			//把选中的图片取出来
			selitems.add(infoList.get(index));
			Bundle bundle = new Bundle();
			bundle.putString("from_activity", "CollectionsActivity");
			bundle.putInt("position", 0);
			//把ArrayList压缩进Bundle
			bundle.putParcelableArrayList("infolist", (ArrayList) selitems);

			ActivityNavigator.startActivityForResultWithFade(
					CollectionsActivity2.this,
					ImagelibDetailActivity2.class, 60,
					bundle);
		}
		
		//打开信息详情
		else if(buyType.equals(map.get(typeKey)))
		{
			index = position - goodsList.size();
			openInfoDetail(index);
		}
		
		//打开商品详情
		else if(goodsType.equals(map.get(typeKey)))
		{			
			List infos = new ArrayList();
			// Goods rows come first in dataList, so the row position is already the goodsList
			// index.
			infos.add(goodsList.get(position));

			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("infolist", (ArrayList) infos);
			bundle.putInt("position", 0);
			bundle.putString("from_activity", "CollectionsActivity");

			ActivityNavigator.startActivityForResultWithFade(this, MmgDetailActivity.class, 60, bundle);
		}
	}

	/**
	 * Runs before each draw of the loading image and starts its background animation, and the
	 * background must be an AnimationDrawable or the cast fails. Returning true lets the draw go
	 * ahead.
	 */
	@Override
	public boolean onPreDraw() {
		
		((AnimationDrawable)loadingImage.getBackground()).start();
		
		return true;
	}
}
