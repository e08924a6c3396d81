/*
 * Shows goods from a remote list service as a two-column waterfall, one page at a time. initViews
 * finds the views, works out the column width and calls loadData, which sends the first page
 * request. Fetched items are appended to goodsList, and renderPage inflates a view for each item
 * from the page start onward, alternating between the left and right columns and starting one
 * image download per item. The loading and reloading flags are shared between the request, append
 * and render steps: reloading makes the next append clear the list and the columns, and renderPage
 * resets both flags.
 */
package com.norlanix.mi.taobao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.TextUtil;
import com.norlanix.util.ToastHelper;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.AppUtil;
import com.norlanix.mi.R;
import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.mi.waterfallUtile.LazyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *	@desc:	淘你所爱--代码实现瀑布流
 */
public class MmgListActivity extends BaseActivity implements ViewTreeObserver.OnPreDrawListener, AdapterView.OnItemClickListener
{	
	private LinearLayout promptLayout; 					// 提示文字布局
	private TextView noContentText;						// 无内容提示
	
	private ImageView imageLoading;							// 初次加载进度
	ImageView footerProgress;						// 底部下拉进度
	
	private LinearLayout leftColumnLayout;						// 左列表
	private LinearLayout rightColumnLayout;						// 右列表
	
	Button			backButton;						// 返回按钮	
	TextView		titleText;						// 标题栏
	GridView bottomGrid;  						// 底部菜单栏
	
	/**
	 * Holds the left column then the right one; renderPage picks a column with colsIndex, so
	 * columnCount must not exceed this list's size.
	 */
	private ArrayList columns;							// 瀑布流各列布局						
	LinearLayout waterfallContainer;			// 瀑布流容器
	private LazyScrollView scrollView;					// 瀑布流滚动条
	
	LinearLayout footerView;	
	
	private int columnCount = 2;  			// 瀑布流的总列数
	/**
	 * Pixel width given to every item view; set once in initViews.
	 */
	int columnWidth;
	/**
	 * Every fetched item in arrival order; renderPage finds a page's first item at pageIndex *
	 * pageSize.
	 */
	LinkedList goodsList;
	int pageSize = 10;  				// 设置每页获取的数据量
	/**
	 * Zero-based; each request URL sends pageIndex + 1.
	 */
	int pageIndex = 0;					// 页索引
	String readerId = "";

	boolean loading = false;  			// 防止连续加载数据
	/**
	 * Set by refresh and loadData when goods are already shown, and read by appendGoods to clear
	 * the old list first.
	 */
	boolean reloading = false;  		// 防止连续加载刷新数据
	
	HashMap paramMap = new HashMap();
	
	/**
	 * Passed to every ImageLoadTask together with the goods id string, and used by loadNextPage to
	 * send message 16.
	 */
	Handler imageHandler = new MmgListHandler(this);

	// 图片下载地址前缀
	private String imagePrefixUrl;
	
	LinearLayout topDescLayout;					// 顶部描述布局
	private LinearLayout bottomDescLayout;					// 底部描述布局
	private ImageView topLoadingImage;							// 初次加载进度
	private ImageView bottomLoadingImage;	
	
	
	// 解析商品列表JSON
	static ArrayList parseGoodsList(String json) throws JSONException
	{
		// A null or empty string yields an empty list. Each array element needs every key read
		// below; a missing key throws JSONException to the caller.
		ArrayList list = new ArrayList();
		if (json != null && !"".equals(json))
		{
			JSONObject object = new JSONObject(json);
			// Handles a "list" that comes back as an empty string rather than an array, because
			// getJSONArray would throw on a string value.
			if (!"".equals(object.get("list")))
			{
				JSONArray jsonArray = object.getJSONArray("list");
				if (jsonArray != null && jsonArray.length() > 0)
				{
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						GoodsPo po = new GoodsPo();
						po.setId(jsonObject.getInt("id"));
						po.setName(jsonObject.getString("name"));
						po.setPrice(jsonObject.getDouble("price"));
						po.setPic(jsonObject.getString("pic"));
						po.setDescription(jsonObject.getString("description"));
						po.setKeywords(jsonObject.getString("keywords"));
						po.setLoveNum(jsonObject.getInt("love_num"));
						po.setCommentNum(jsonObject.getInt("comment_num"));
						po.setSaveTime(jsonObject.getInt("save_time"));
						list.add(po);
					}
					return list;
				}
			}
		}
		return list;
	}
	
	
	// 打开商品详情
	static void openDetail(MmgListActivity activity, int position)
	{
		Bundle bundle = new Bundle();
		// The bundle takes an ArrayList, so the LinkedList is copied. The page number is sent
		// one-based, and request code 1 is used.
		bundle.putParcelableArrayList("infolist", new ArrayList<GoodsPo>(activity.goodsList));
		bundle.putInt("position", position);
		bundle.putInt("pageno", activity.pageIndex + 1);
		ActivityNavigator.startActivityForResultWithFade(activity, MmgDetailActivity.class, 1, bundle);
	}
	
	
	// 追加新获取的数据并显示
	static void appendGoods(MmgListActivity activity, ArrayList list)
	{
		if (activity.goodsList == null)
		{
			// Created on the first append.
			activity.goodsList = new LinkedList();
		}
		if (activity.reloading)
		{
			// Empties both the data and the column views, so renderPage can start again from page
			// 0 without duplicates.
			activity.clearGoods();
		}
		activity.goodsList.addAll(list);
		// Renders only when the current page start lies inside the data, e.g. pageIndex 1 and
		// pageSize 10 need more than 10 items; otherwise the loading views are hidden and the next
		// bottom scroll may ask again.
		if (activity.pageIndex * activity.pageSize < activity.goodsList.size())
		{
			activity.renderPage(activity.pageIndex, activity.pageSize);
		}
		else
		{
			activity.loading = false;
			activity.hideLoading();
		}
	}
	
	
	// 刷新列表
	static void refresh(MmgListActivity activity)
	{
		if (activity.isConnected)
		{
			// Reveals the top loading area; hideLoading hides it again once a page renders.
			activity.topDescLayout.setVisibility(View.VISIBLE);
			// Refreshing an empty list sends no request. The flag makes the next appendGoods
			// clear the list.
			if (activity.goodsList != null && activity.goodsList.size() > 0)
			{
				activity.reloading = true;
				activity.pageIndex = 0;
				activity.requestFirstPage();
			}
		}
		else
		{
			ToastHelper.showToast(activity, activity.getString(R.string.text_nonetwork));
		}
	}
	
	
	private void showMessage(String msg)
	{
		// A null or empty msg falls back to the text_nocontent string.
		scrollView.setVisibility(View.GONE);
		imageLoading.setVisibility(View.GONE);
		
		if( msg != null && msg.length() > 0 )
		{
			noContentText.setText(msg);
		}
		else
		{
			noContentText.setText(getString(R.string.text_nocontent));
		}
		noContentText.setVisibility(View.VISIBLE);
	}
	
	
	private void loadData()
	{
		// Runs from initViews and again from onSetup, so the scroll view is reset and gets a fresh
		// listener each time.
		scrollView.init();
		scrollView.setOnScrollListener(new MmgScrollListener(this));
		
		// Puts the scroll view away and shows the prompt layout while the first request is
		// pending.
		showMessage("正在加载数据...");
		promptLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		if (isConnected)
		{
			// Back online with goods shown (onSetup), the first page replaces them, as in refresh.
			if (goodsList != null && goodsList.size() > 0)
			{
				pageIndex = 0;
				reloading = true;
			}
			requestFirstPage();
		}
		else
		{
			showMessage(getString(R.string.text_nonetwork));
		}
	}
	

	/***
	 * Handler页面处理
	 * 
	 * @param page 当前第几页
	 * @param pagesize 页大小
	 */
	final void renderPage(int page, int pagesize)
	{
		// 加载完成
		loading = false;
		// Cleared before the empty-list return too, so later loads are never blocked.
		reloading = false;
		
		Log.i("Page", "当前第几:"+page+"页");
		
		// No data at all shows the default no-content message.
		if (goodsList == null || goodsList.size() <= 0) 
		{
			showMessage(null);
			return;
		}
		
		
		hideLoading();
		
		int colsIndex = 0;
		int len = goodsList.size();
		int startIndex = page * pagesize;    	// 起始索引
		// Example: page 2, pagesize 10 and 15 items give startIndex 20 ≥ 15, so the next page is
		// fetched instead of rendered.
		if (startIndex >= goodsList.size()) 
		{
			loadNextPage();
			return;
		}
		
		// 分页数据循环
		for (int index = startIndex; index < len; index++)
		{
			GoodsPo goodsPo = (GoodsPo)goodsList.get(index);
			if( colsIndex >= columnCount )
			{
				colsIndex = 0;
			}
			
			View imgLayout = null;
			if( goodsPo != null )
			{
				Log.i("cont", "当前是第:"+index+"个");
				imgLayout = getLayoutInflater().inflate(R.layout.item_taobao, null);
				ImageView bitmapView = (ImageView)imgLayout.findViewById(R.id.item_image);
				
				// The id string is the ImageView tag, so an id that already has a view anywhere in
				// the container is skipped. Duplicate ids render only once.
				if (waterfallContainer.findViewWithTag(goodsPo.getId() + "") == null)
				{
					// 宽度固定为列宽，高度自适应
					ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					imgLayout.setLayoutParams(param);
					
					bitmapView.setTag(goodsPo.getId() + "");
					
					((LinearLayout)columns.get(colsIndex)).addView(imgLayout);
					
					// 加载图片
					String originalPath = goodsPo.getPic();
					int id = goodsPo.getId();
					
					if (!TextUtil.isEmpty(originalPath))
					{
						String cacheDir = StorageHelper.getStorageDir(this, null);						
						// Splits at the last "/". For "a/b/c.jpg", path is "a/b/" and name is
						// "c.jpg". A pic with no "/" gives an empty path and the whole string as
						// name.
						String path = originalPath.substring(0, originalPath.lastIndexOf("/") + 1);
						String name = originalPath.substring(originalPath.lastIndexOf("/") + 1);
						// Names holding "!" keep their suffix; any other name loses its extension
						// at the last dot, and a name without a dot is used whole.
						if (-1 == name.indexOf("!") && -1 != name.lastIndexOf("."))
						{
							name = name.substring(0, name.lastIndexOf("."));
						}
						
						// The cache location is the storage dir, then the IMAGE_DIR constant, then
						// the pic's own folder path.
						String filepath = cacheDir.concat(IMAGE_DIR).concat(path);

						// The id string given here is the same one used as the ImageView tag.
						ImageLoadTask imageLoadTask = new ImageLoadTask(this.imagePrefixUrl.concat(originalPath), filepath, name, this.imageHandler, id + "",
								isConnected);
						imageLoadTask.start();
					}
					
					// Receives the index into the whole goodsList, not the index within the page.
					bitmapView.setOnClickListener(new MmgItemClickListener(this, index));
				}
				else
				{
					Log.i("IDE", "已存在ID:" + goodsPo.getId());
				}
			}
			
			// Advances even for null or already-shown items, so the column depends on the item's
			// offset from startIndex.
			colsIndex++;
		}
	}
	
	
	/**
	 * Checks visibility first and changes only views that are not already in the wanted state. The
	 * end state is prompt and description layouts hidden, scroll view shown.
	 */
	final void hideLoading()
	{
		// 隐藏加载
		if (promptLayout.getVisibility() == View.VISIBLE) {
			promptLayout.setVisibility(View.GONE);
		}
		
		if (scrollView.getVisibility() == View.GONE)
		{
			scrollView.setVisibility(View.VISIBLE);
		}
		
		if( topDescLayout.getVisibility() == View.VISIBLE )
		{
			topDescLayout.setVisibility(View.GONE);
		}
		
		if( bottomDescLayout.getVisibility() == View.VISIBLE )
		{
			bottomDescLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Expects goodsList to be non-null; appendGoods creates it before calling here.
	 */
	final void clearGoods()
	{
		goodsList.clear();
		if( columns != null && columns.size() > 0 )
		{
			int size = columns.size();
			for( int i = 0; i < size; i++ )
			{
				LinearLayout layout = (LinearLayout)columns.get(i);
				layout.removeAllViews();
			}
		}
	}
	
	
	private void initGridMenu()
	{
		// Builds one map per tab: index, normal icon id, selected icon id, and a selected flag
		// under KEYS[4]. NEWS_TAB_ICONS_ON is read at every index of NEWS_TAB_ICONS.
		ArrayList<HashMap<String, String>> mItems = new ArrayList<HashMap<String, String>>();
		
		if (NEWS_TAB_ICONS.length > 0)
		{
			for (int i = 0; i < NEWS_TAB_ICONS.length; i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(OauthImageAdapter.KEYS[0], i + "");
				// 普通和选中状态的图标资源
				map.put(OauthImageAdapter.KEYS[1], NEWS_TAB_ICONS[i] + "");
				map.put(OauthImageAdapter.KEYS[2], NEWS_TAB_ICONS_ON[i] + "");
				
				// 默认选中第三个
				if (i == 2)
				{
					// Index 2 is this screen, which is why onItemClick does nothing for position
					// 2.
					map.put(OauthImageAdapter.KEYS[4], "1");
				}
				else
				{
					map.put(OauthImageAdapter.KEYS[4], "0");
				}
				
				mItems.add(map);
			}
		}
		
		// The first selected icon's bitmap width is handed to the adapter.
		Bitmap image = BitmapFactory.decodeResource(this.getResources(), NEWS_TAB_ICONS_ON[0]);
		
		OauthImageAdapter allNewsAdapter = new OauthImageAdapter(this, mItems, image.getWidth());
		
		bottomGrid.setAdapter(allNewsAdapter);
		bottomGrid.setOnItemClickListener(this);
	}
	
	
	@Override
	public final void initViews()
	{
		MobclickAgent.onEvent(this, "3");
		
        setContentView(R.layout.activity_taobaolist);
        
        this.backButton = (Button) findViewById(R.id.btn_back_titlebar);
        this.titleText = (TextView) findViewById(R.id.text_titlebar);
        this.waterfallContainer = (LinearLayout) findViewById(R.id.layout_pubu);
        this.scrollView = (LazyScrollView) findViewById(R.id.pubu_scroll);
        this.imageLoading = (ImageView) findViewById(R.id.image_loading);
        this.noContentText = (TextView) findViewById(R.id.text_nocontent);
        this.promptLayout = (LinearLayout)findViewById(R.id.layout_prompt);
        
        leftColumnLayout = (LinearLayout) findViewById(R.id.layout_pubu_0);
		rightColumnLayout = (LinearLayout)findViewById(R.id.layout_pubu_1);
		
		bottomGrid = (GridView) findViewById(R.id.bottombar_main_detail);
		
		topLoadingImage = (ImageView) findViewById(R.id.image_loading_desc_top);
		bottomLoadingImage = (ImageView) findViewById(R.id.image_loading_desc_bottom);
		
		topDescLayout = (LinearLayout) findViewById(R.id.layout_top_desc);
		bottomDescLayout = (LinearLayout) findViewById(R.id.layout_bottom_desc);
		
		footerView = (LinearLayout) findViewById(R.id.footerview);
		footerProgress = (ImageView) footerView.findViewById(R.id.progressbar_footer);
		
		columns = new ArrayList();  // 定义一个列表用来存两列的布局，即LinearLayout列表
		columns.add(leftColumnLayout);
		columns.add(rightColumnLayout);
		
		this.titleText.setText("淘你所爱");
		
		this.backButton.setVisibility(View.GONE);
		// 初始化动画，等待页面绘制后再开始动画
		this.imageLoading.getViewTreeObserver().addOnPreDrawListener(this);
		this.topLoadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		this.bottomLoadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		
		//设置图片宽度
		this.columnWidth = (int) (PrefsHelper.getInt(this, "pref.sys_screen_width") / 2 - this.getResources().getDimension(R.dimen.mmg_itme_marth_LR));

		this.imagePrefixUrl = PrefsHelper.getString(this, "pref.mmg_host_url_image_prefix", "http://images.shop.example/");
		
		// Sent as vvid on every list request.
		this.readerId = "android_" + AppUtil.getVersionCode(this, "com.norlanix.mi") + "_reader";
		loadData();
		
		initGridMenu();
	}
	
	
	@Override
	public final void initData()
	{
		
	}

	
	@Override
	public final void onBackKeyPressed()
	{
		// The back key does not leave directly; it opens the clear-cache dialog from BaseActivity.
		BaseActivity.showClearCacheDialog(this);
	}

	
	@Override
	public final void onSetup()
	{
		// Repeats the whole first-page load, including the reset of the scroll listener.
		this.loadData();
	}
	
	
	// 获取第一页数据
	final void requestFirstPage()
	{
		// Requests page pageIndex + 1 with a fixed page_num of 10, not pageSize. The response goes
		// to MmgListCallback.
		StringBuffer buffer = new StringBuffer();
		// 请求商品列表
		buffer.append("http://www.shop.example/api.php/open/goods_search/goods?vvid=").append(readerId)
			.append("&order=").append("new")
			.append("&page=").append(pageIndex + 1).append("&page_num=10");
		
		new HttpRequest(this, buffer.toString(), new MmgListCallback(this));
	}
	
	final void loadNextPage()
	{
		// Stays true until appendGoods or renderPage clears it.
		loading = true;
		MessageSender.send(this.imageHandler, 16);
		
		// Incremented before the URL is built. After page index 0 this asks for page=2.
		pageIndex++;
		
		// 异步请求下一页商品列表
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://www.shop.example/api.php/open/goods_search/goods?vvid=").append(this.readerId)
		.append("&page=").append(pageIndex + 1)
				.append("&page_num=").append(pageSize).append("&order=").append("new");
		Log.i("mi", "请求下一页url: "+buffer.toString());
		// Unlike the first page, this response goes to MmgListLoadMoreCallback.
		new HttpRequest(this, buffer.toString(), new MmgListLoadMoreCallback(this));
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions 0, 1 and 3 open other screens; position 2 is the current one.
		if (0 == position)
		{
			ActivityNavigator.startActivityWithSlide(this, MainActivity.class);
		}
		else if (1 == position) 
		{
			ActivityNavigator.startActivityWithSlide(this, ImagelibActivity.class);
		}
		else if (2 == position)
		{
			return;
		}
		else if (3 == position) 
		{
			ActivityNavigator.startActivityWithSlide(this, MoreActivity.class);
		}
	}


	/*
	 * (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnPreDrawListener#onPreDraw()
	 */
	@Override
	public boolean onPreDraw()
	{
		((AnimationDrawable)this.imageLoading.getBackground()).start();
		((AnimationDrawable)this.topLoadingImage.getBackground()).start();
		((AnimationDrawable)this.bottomLoadingImage.getBackground()).start();
		// Unlike the other three views, the footer progress is checked for null before use.
		if (this.footerProgress != null)
		{
			((AnimationDrawable)this.footerProgress.getBackground()).start();
		}
		
		// Returning true lets the draw pass go ahead. The animations are started again on every
		// pre-draw pass.
		return true;
	}
	
}
