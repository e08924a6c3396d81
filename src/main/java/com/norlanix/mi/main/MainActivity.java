/*
 * Runs the main news screen: a bottom tab bar, a top category grid, and a ViewPager with one
 * pull-to-refresh list page per category from TypeDao, plus an appended hot category whose id is
 * 0. Per-page data lives in maps keyed by page index: stored InfoPo lists, matching row maps, list
 * adapters, and a map of string flags. resetPages must build the pages before selectType runs. A
 * page loads only on its first selection, from the server when connected or from the local
 * database otherwise. The static methods let the handlers, listeners and request callbacks reach
 * the list logic.
 */
package com.norlanix.mi.main;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.pageradapter.ImagePagerAdapter;
import com.norlanix.mi.broadcastreceiver.ChangeLikeNumReceiver;
import com.norlanix.mi.broadcastreceiver.ChangeMainListReceiver;
import com.norlanix.mi.broadcastreceiver.ChangeTalkNumReceiver;
import com.norlanix.mi.broadcastreceiver.ClearCacheReceiver;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.TypeDao;
import com.norlanix.mi.main.list.MainListAdapter;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.po.TypePo;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.CategoryUtil;
import com.norlanix.util.DateUtil;
import com.norlanix.util.DisplayUtil;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.TextUtil;
import com.norlanix.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPreDrawListener so each page's loading image and footer spinner can start their
 * frame animations when they are about to draw.
 */
public class MainActivity extends BaseActivity implements ViewTreeObserver.OnPreDrawListener {

	private ViewPager viewPager;
	GridView bottomBar;
	GridView typeGrid;

	OauthImageAdapter typeAdapter;
	int currentType;
	TextView noContentText;

	/**
	 * Page index to the LinkedList of row maps for that page. When a page starts empty, this is
	 * the same list object handed to its MainListAdapter, so later appends and prepends followed
	 * by notifyDataSetChanged change the rows.
	 */
	HashMap listMapsByPage = new HashMap();
	/**
	 * Page index to the LinkedList of InfoPo shown on that page. The code treats item 0 as newest
	 * and the last item as oldest, so requestRefresh, loadNextPage, loadLocalPage and
	 * mergeNewItems need it non-empty.
	 */
	HashMap infoByPage = new HashMap();
	HashMap<Integer, MainListAdapter> adaptersByPage = new HashMap<Integer, MainListAdapter>();
	/**
	 * Page index to string flags. isInit is "0" until the first selection. source chooses whether
	 * the next page comes from the database or the server. max_local_lastupdate holds the newest
	 * stored time and min_SERVER_lastupdate holds the last server item's time.
	 */
	HashMap<Integer, HashMap> stateByPage = new HashMap<Integer, HashMap>();

	ImagePagerAdapter pagerAdapter;
	LinkedList pageViews;
	/**
	 * Loading images and footer spinner images of all pages, two per page; onPreDraw starts each
	 * one.
	 */
	ArrayList animatedViews = new ArrayList();
	/**
	 * One footer view per page, added in page order, so footerViews.get(index) finds the footer of
	 * that page.
	 */
	ArrayList footerViews = new ArrayList();

	int screenWidth = 0;
	final int pageLimit = 5;

	boolean showImages = true;
	boolean narrowScreen = false;
	double screenRatio = 0d;

	Resources resources;
	LayoutInflater inflater;
	ColorStateList textColors;
	float textSize;

	ArrayList categoryIds;
	ArrayList types;
	ArrayList typeItems;

	InfoDao infoRepository;

	String imageUrlPrefix;

	ClearCacheReceiver clearCacheReceiver;
	ChangeMainListReceiver mainListReceiver;
	ChangeTalkNumReceiver talkNumReceiver;
	ChangeLikeNumReceiver likeNumReceiver;

	/**
	 * UI线程的Handler，用来处理从其他工作线程中发过来的消息
	 */
	Handler uiHandler = new MainActivityHandler(this);

	/**
	 * 处理图片加载线程返回的消息
	 */
	Handler imageHandler = new ImageDownloadHandler(this);

	@Override
	public final void initData() {
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_main);

		this.bottomBar = (GridView) findViewById(R.id.gridview_bottombar);
		this.viewPager = (ViewPager) findViewById(R.id.viewPager_main);
		this.typeGrid = (GridView) findViewById(R.id.top_grid_type);
		this.noContentText = (TextView) findViewById(R.id.text_nocontent);
		// Category ids that parseInfoList and the hot refresh filter let through; items of any
		// other category are dropped.
		this.categoryIds = CategoryUtil.getCategoryIds();

		resources = getResources();
		inflater = getLayoutInflater();
		textColors = resources.getColorStateList(R.color.textcolor_tab);
		textSize = resources.getDimension(R.dimen.type_scroll_textsize);
		this.screenWidth = DisplayUtil.getDisplayMetrics(this).widthPixels;
		// Prefix joined to each thumbnail's relative path to form its download URL in cacheImages.
		this.imageUrlPrefix = PrefsHelper.getString(this,
				"pref.host_url_image_prefix",
				"http://img.news.example/");
		this.infoRepository = new InfoDao();
		this.showImages = PrefsHelper.getBoolean(this,
				"pref.setting_showimage");

		// 初始化底部导航的图标
		ArrayList gridItems = new ArrayList();
		// Each tab item fills the adapter key slots with its position, normal icon, selected icon
		// and a "1" or "0" selected flag; tab 0 starts selected.
		if (NEWS_TAB_ICONS.length > 0) {
			for (int i = 0; i < NEWS_TAB_ICONS.length; i++) {
				HashMap item = new HashMap();
				item.put(OauthImageAdapter.KEYS[0], i + "");
				item.put(OauthImageAdapter.KEYS[1],
						NEWS_TAB_ICONS[i] + "");
				item.put(OauthImageAdapter.KEYS[2],
						NEWS_TAB_ICONS_ON[i] + "");
				if (i == 0) {
					item.put(OauthImageAdapter.KEYS[4], "1");
				} else {
					item.put(OauthImageAdapter.KEYS[4], "0");
				}
				gridItems.add(item);
			}
		}
		// 为底部导航动态设置宽度
		Bitmap bmp = BitmapFactory.decodeResource(resources,
				NEWS_TAB_ICONS_ON[0]);
		OauthImageAdapter oauthImageAdapter = new OauthImageAdapter(this,
				gridItems, bmp.getWidth());
		this.bottomBar.setAdapter(oauthImageAdapter);
		// 底部导航的点击事件
		this.bottomBar
				.setOnItemClickListener(new MainMenuItemClickListener(this));

		// 从数据库加载所有分类
		this.types = new ArrayList();
		// Categories of project 10 come from the database, and the hot category with id 0 is
		// appended after them, so it is the last page. Every other method checks for id 0 to take
		// the hot code path.
		TypeDao typeDao = new TypeDao();
		this.types.addAll(typeDao.findByProjectId(10));
		// 添加id为0的热门分类
		TypePo hotType = new TypePo();
		hotType.setId(0);
		hotType.setProjectId(10);
		hotType.setSeq(0);
		this.types.add(hotType);

		typeItems = new ArrayList();
		if (this.types != null && this.types.size() > 0) {
			// 初始化顶部新闻分类图标
			this.typeItems = buildTypeItems(0);
			Bitmap typebmp = BitmapFactory.decodeResource(resources,
					CHANNEL_ICONS_ON[0]);
			this.typeAdapter = new OauthImageAdapter(this, this.typeItems,
					typebmp.getWidth());
			this.typeGrid.setAdapter(this.typeAdapter);
			// 为顶部栏滚动分类导航添加点击事件
			this.typeGrid
					.setOnItemClickListener(new MainItemClickListener(this));
		} else {
			// 显示没有内容信息
			String typeNocontentStr = getString(R.string.text_nocontent_type);
			if (typeNocontentStr != null && typeNocontentStr.length() > 0) {
				this.noContentText.setText(typeNocontentStr);
			} else {
				this.noContentText
						.setText(getString(R.string.text_nocontent));
			}
			// 隐藏分页视图
			this.viewPager.setVisibility(View.GONE);
			this.noContentText.setVisibility(View.VISIBLE);
		}

		this.narrowScreen = screenRatio > screenWidth;
		// 重置首页
		resetPages();

		// 默认选中第一个分类
		this.selectType(0);

		// Four receivers are registered here, each built with this activity, and onDestroy
		// unregisters them.
		IntentFilter filter = new IntentFilter(
				"com.norlanix.mi.broadcastreceiver.ClearCacheReceiver");
		this.clearCacheReceiver = new ClearCacheBroadcastReceiver(this);
		registerReceiver(clearCacheReceiver, filter);
		Log.i("test", "注册清除缓存广播...");

		filter = new IntentFilter(
				"com.norlanix.mi.broadcastreceiver.ChangeMainListReceiver");
		this.mainListReceiver = new ChangeMainListBroadcastReceiver(this);
		registerReceiver(mainListReceiver, filter);
		Log.i("test", "注册修改mainlist广播...");

		filter = new IntentFilter();
		filter.addAction("com.norlanix.mi.broadcastreceiver.ChangeTalkNumReceiver");
		this.talkNumReceiver = new ChangeTalkNumBroadcastReceiver(this);
		registerReceiver(talkNumReceiver, filter);

		filter = new IntentFilter();
		filter.addAction("com.norlanix.mi.broadcastreceiver.ChangeLikeNumReceiver");
		this.likeNumReceiver = new ChangeLikeNumBroadcastReceiver(this);
		registerReceiver(likeNumReceiver, filter);
	}

	/**
	 * 重置分类导航
	 */
	private ArrayList buildTypeItems(int checkindex) {
		// Clears and refills the same list object rather than making a new one, so selectType's
		// notifyDataSetChanged applies to the list typeAdapter was created with.
		if (this.typeItems == null) {
			this.typeItems = new ArrayList();
		} else {
			this.typeItems.clear();
		}

		// 初始化分类项数据
		if (CHANNEL_ICONS.length > 0) {
			for (int i = 0; i < CHANNEL_ICONS.length; i++) {
				HashMap item = new HashMap();
				item.put(OauthImageAdapter.KEYS[0], i + "");
				item.put(OauthImageAdapter.KEYS[1],
						CHANNEL_ICONS[i] + "");
				item.put(OauthImageAdapter.KEYS[2],
						CHANNEL_ICONS_ON[i] + "");
				// currentType changes only when checkindex matches an icon position. For example,
				// with five icons an index of 7 marks nothing and leaves currentType unchanged.
				if (i == checkindex) {
					item.put(OauthImageAdapter.KEYS[4], "1");
					currentType = checkindex;
				} else {
					item.put(OauthImageAdapter.KEYS[4], "0");
				}
				this.typeItems.add(item);
			}
		}
		return this.typeItems;
	}

	/**
	 * 切换到指定分类
	 */
	private void selectType(int index) {
		// Without categories nothing happens. Otherwise it logs an analytics event named "1" with
		// the category name, marks the grid item, moves the pager, and loads the page only if it
		// has never been loaded.
		if (this.types == null || this.types.size() <= 0)
			return;

		// 统计
		// 参数一：必填，应用程序的上下文；参数二：选填，是自定义的事件名称
		MobclickAgent.onEvent(this, "1", ((TypePo) this.types.get(index)).getName());

		this.typeItems = buildTypeItems(index);
		this.typeAdapter.notifyDataSetChanged();
		// 为当前页对应的分类的按钮作出已选中的标志
		this.viewPager.setCurrentItem(index);
		// stateByPage must hold this index, which resetPages guarantees for each category. isInit
		// flips to "1" before loading starts, so coming back to the page does not load it again.
		HashMap pageState = (HashMap) this.stateByPage.get(index);
		if ("0".equals(pageState.get("isInit"))) {
			pageState.put("isInit", "1");
			showLoading(index);
			// Offline, the first page comes from the database. With fewer than 10 rows,
			// updateFooter sends message 19 instead of wiring the footer click.
			if (this.isConnected) {
				loadFromNetwork(index);
			} else {
				LinkedList infos = loadList(index);
				if (infos != null && infos.size() > 0) {
					bindList(index, infos);
					setScrollListener(index);
					updateFooter(index, infos.size());
				} else {
					showEmpty(index);
				}
			}
		}
	}

	/**
	 * Lets helper classes switch category through the private selectType.
	 */
	static void dispatchSelectType(MainActivity activity, int index) {
		activity.selectType(index);
	}

	/**
	 * Drops every list, adapter and state entry and rebuilds one page view per category.
	 * Afterwards every page counts as never loaded.
	 */
	private void resetPages() {
		this.listMapsByPage.clear();
		this.infoByPage.clear();
		this.stateByPage.clear();
		this.adaptersByPage.clear();
		this.animatedViews.clear();
		this.footerViews.clear();

		// 重置
		this.pageViews = new LinkedList();
		this.viewPager.removeAllViews();
		if (this.types != null && this.types.size() > 0) {
			for (int i = 0; i < this.types.size(); i++) {
				View pageView = inflater.inflate(R.layout.view_item_main, null);
				ImageView loadingView = (ImageView) pageView
						.findViewById(R.id.image_loading);
				this.animatedViews.add(loadingView);
				// Registering this activity on each spinner's tree observer is what makes
				// onPreDraw start their animations.
				loadingView.getViewTreeObserver().addOnPreDrawListener(this);

				ListView listView = (ListView) pageView
						.findViewById(R.id.listview_item_main);
				View footerView = inflater.inflate(
						R.layout.view_footer_listview, null);
				ImageView loadmoreView = (ImageView) footerView
						.findViewById(R.id.progressbar_footer);

				this.animatedViews.add(loadmoreView);
				loadmoreView.getViewTreeObserver().addOnPreDrawListener(this);

				// A freshly inflated list has no footers, so the footer is added once; it is still
				// recorded per page in footerViews.
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				footerViews.add(footerView);

				MessageSender.send(uiHandler, 16, i);

				this.pageViews.add(pageView);
				HashMap stateItem = new HashMap();
				stateItem.put("isInit", "0");
				stateItem.put("isNext", "1");
				stateItem.put("source", "server");
				TypePo typePo = (TypePo) this.types.get(i);
				// Only real categories record their newest stored lastupdate; the hot page never
				// switches to the local source.
				if (typePo.getId() != 0) {
					stateItem.put("max_local_lastupdate",
							InfoDao.getMaxLastUpdate(typePo.getId()));
				}
				this.stateByPage.put(i, stateItem);
			}

			// The adapter is built over pageViews after the loop, so each pager position equals
			// the category's position in types.
			this.pagerAdapter = new ImagePagerAdapter(this.pageViews);
			this.viewPager.setAdapter(this.pagerAdapter);
			this.pagerAdapter.refresh();
			this.viewPager.setOnPageChangeListener(new MainPageChangeListener(
					this));
		}
	}

	/**
	 * Shows the spinner and the loading text in the page's empty-state TextView and hides the list
	 * until bindList or showEmpty replaces them.
	 */
	final void showLoading(final int index) {
		final View view = (View) this.pageViews.get(index);
		final ListView listView = (ListView) view
				.findViewById(R.id.listview_item_main);
		final ImageView loadingImage = (ImageView) view
				.findViewById(R.id.image_loading);
		final TextView noContent = (TextView) view
				.findViewById(R.id.text_nocontent);

		loadingImage.setVisibility(View.VISIBLE);
		noContent.setText(resources.getString(R.string.text_loading));
		noContent.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * The hot page asks for hot items of project 10. A category sends its newest stored lastupdate
	 * with mode=2, the same mode requestRefresh uses for newer items; loadNextPage uses mode=1 for
	 * older ones.
	 */
	final void loadFromNetwork(int index) {
		// 新闻分类接口
		StringBuffer url = new StringBuffer();
		TypePo typePo = (TypePo) this.types.get(index);
		if (typePo.getId() == 0) {
			url.append("http://api.news.example:8080/info.php?pro_id=10&hot=1");
		} else {
			String maxNewsTime = InfoDao.getMaxLastUpdate(typePo.getId());
			url.append("http://api.news.example:8080/info.php?cate_id=")
					.append(typePo.getId())
					.append("&time=").append(maxNewsTime).append("&mode=2");
		}

		// 联网获取最新新闻
		new HttpRequest(this, url.toString(),
				new GroupRefreshCallback(this, index));
	}

	/**
	 * 下拉刷新时请求比当前第一条更新的数据
	 */
	static void requestRefresh(MainActivity activity, int index) {
		// Needs a non-empty stored list for the page. The hot page sends item 0's hit count in
		// place of a time.
		StringBuffer url = new StringBuffer();
		LinkedList currentItems = (LinkedList) activity.infoByPage.get(index);
		if (((TypePo) activity.types.get(index)).getId() == 0) {
			int hit = ((InfoPo) currentItems.get(0)).getHit();
			url.append("http://api.news.example:8080/info.php?pro_id=10&hot=1&hit=")
					.append(hit).append("&mode=2");
		} else {
			String maxNewsTime = ((InfoPo) currentItems.get(0)).getLastUpdate();
			url.append("http://api.news.example:8080/info.php?cate_id=")
					.append(((TypePo) activity.types.get(index)).getId())
					.append("&time=").append(maxNewsTime).append("&mode=2");
		}
		new HttpRequest(activity, url.toString(), new GroupPageCallback(
				activity, index));
	}

	/**
	 * 解析服务器返回的新闻列表，只保留categoryIds中的分类
	 */
	static LinkedList parseInfoList(MainActivity activity, String json,
			int index) throws JSONException {
		// Null or empty JSON gives an empty list. A malformed array, or a missing cate_id or
		// lastupdate field, throws JSONException to the caller.
		LinkedList result = new LinkedList();
		int listType = ((TypePo) activity.types.get(index)).getId() == 0 ? InfoDao.TYPE_HOT
				: InfoDao.TYPE_CATEGORY;
		if (json != null && !"".equals(json)) {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				boolean isHot = ((TypePo) activity.types.get(index)).getId() == 0;
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					// Items whose cate_id is not in categoryIds are skipped, so the result can be
					// shorter than the array. Each kept item is saved through InfoDao, and the
					// returned object is what goes into the result.
					if (activity.categoryIds.contains(item.getInt("cate_id"))) {
						InfoPo info = InfoPo.fromJson(item);
						info.setListType(listType);
						if (isHot) {
							info.markHot();
						}
						// min_SERVER_lastupdate is written only when the array's last element
						// passes the category filter; otherwise the value from an earlier response
						// stays.
						result.add(activity.infoRepository.saveInfo(info));
						// 记录服务器返回的最后一条的更新时间
						if (i == array.length() - 1) {
							((HashMap) activity.stateByPage.get(index)).put(
									"min_SERVER_lastupdate",
									item.getString("lastupdate"));
						}
					}
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * Appends to the page's stored lists and notifies the page's existing adapter, so bindList
	 * must already have set up the page.
	 */
	private void onListLoaded(final int index, LinkedList infos) {
		// 记录info数据到内存
		storeList(index, infos);
		if (infos != null && infos.size() > 0) {
			refreshAdapter(index, infos);

			TypePo typePo = (TypePo) types.get(index);
			if (typePo.getId() != 0) {
				// The page switches to reading older items from the database once the server's
				// oldest time is at or below the newest stored time. For example, server 1500 and
				// local 1600 gives local, while server 1700 keeps the server source; both are
				// parsed as ints.
				HashMap pageState = (HashMap) stateByPage.get(index);
				if (!TextUtil.isEmpty((String) pageState
						.get("min_SERVER_lastupdate"))
						&& !TextUtil.isEmpty((String) pageState
								.get("max_local_lastupdate"))
						&& Integer.parseInt((String) pageState
								.get("min_SERVER_lastupdate")) <= Integer
								.parseInt((String) pageState
										.get("max_local_lastupdate"))) {
					pageState.put("source", "local");
				}
			}
			setScrollListener(index);

			// A batch of fewer than 10 items gets the same message 19 as an empty batch, and a
			// full batch sends 16.
			if (infos.size() < 10) {
				MessageSender.send(uiHandler, 19, index);
			} else {
				MessageSender.send(uiHandler, 16, index);
			}

			if (this.showImages) {
				cacheImages(infos, "list" + index);
			}
		} else {
			MessageSender.send(uiHandler, 19, index);
		}
	}

	static void dispatchListLoaded(MainActivity activity, int index,
			LinkedList infos) {
		activity.onListLoaded(index, infos);
	}

	/**
	 * Reads older rows from the database and appends them through onListLoaded, then sets isNext
	 * to "1". For the hot page loadLocalPage returns null, so only message 19 is sent.
	 */
	static void loadLocalNextPage(MainActivity activity, int index) {
		activity.onListLoaded(index, activity.loadLocalPage(index));
		((HashMap) activity.stateByPage.get(index)).put("isNext", "1");
	}

	/**
	 * With no items given, it falls back to the database's first page. With items, it binds a new
	 * adapter, applies the same local-source switch as onListLoaded, and sets up scrolling and the
	 * footer.
	 */
	private void showList(final int index, LinkedList infos) {
		if (infos == null || infos.size() == 0) {
			infos = loadList(index);
		}

		if (infos != null && infos.size() > 0) {
			bindList(index, infos);
			TypePo typePo = (TypePo) types.get(index);
			if (typePo.getId() != 0) {
				HashMap pageState = (HashMap) stateByPage.get(index);
				if (!TextUtil.isEmpty((String) pageState
						.get("min_SERVER_lastupdate"))
						&& !TextUtil.isEmpty((String) pageState
								.get("max_local_lastupdate"))
						&& Integer.parseInt((String) pageState
								.get("min_SERVER_lastupdate")) <= Integer
								.parseInt((String) pageState
										.get("max_local_lastupdate"))) {
					pageState.put("source", "local");
				}
			}
			setScrollListener(index);
			updateFooter(index, infos.size());
		} else {
			showEmpty(index);
		}
	}

	static void dispatchShowList(MainActivity activity, int index) {
		// Always passes null, so the page shows what loadList returns from the database.
		activity.showList(index, null);
	}

	/**
	 * Final state for a page with nothing to show: list and spinner hidden, no-content text
	 * visible.
	 */
	private void showEmpty(final int index) {
		final View view = (View) this.pageViews.get(index);
		final ListView listView = (ListView) view
				.findViewById(R.id.listview_item_main);
		final ImageView loadingImage = (ImageView) view
				.findViewById(R.id.image_loading);
		final TextView noContent = (TextView) view
				.findViewById(R.id.text_nocontent);

		listView.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		noContent.setText(getString(R.string.text_nocontent));
		noContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示带刷新图标的“请点击重试”提示
	 */
	static void showRetry(MainActivity activity, int index) {
		View view = (View) activity.pageViews.get(index);
		ListView listView = (ListView) view
				.findViewById(R.id.listview_item_main);
		ImageView loadingImage = (ImageView) view
				.findViewById(R.id.image_loading);
		TextView noContent = (TextView) view
				.findViewById(R.id.text_nocontent);

		listView.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		// 第一个字符会被替换成刷新图标
		SpannableString retryText = new SpannableString("a请点击重试");
		Drawable drawable = activity.getResources().getDrawable(
				R.drawable.image_refresh);
		// ImageSpan draws its drawable within the drawable's bounds, so the bounds are set to the
		// intrinsic size first.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		retryText.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
				0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		noContent.setText(retryText);
		noContent.setVisibility(View.VISIBLE);
		noContent.setOnClickListener(new GroupReloadClickListener(activity, index));
	}

	/**
	 * Loads a first page from the database. The hot page uses getTopHitInfos. A category gets up
	 * to 10 rows with "" as the time argument, where loadLocalPage passes the oldest shown time.
	 */
	private LinkedList loadList(final int index) {
		// 从本地数据库加载列表数据
		LinkedList data = null;
		TypePo typePo = (TypePo) this.types.get(index);
		if (typePo.getId() == 0) {
			data = InfoDao.getTopHitInfos();
		} else {
			data = InfoDao.getHotInfos(typePo.getId(), "", 10);
		}
		return data;
	}

	/**
	 * Stores the items and row maps, then builds a new adapter on every call. With images off, the
	 * byte-0 constructor is used and no thumbnails are fetched. The page layout's ListView must be
	 * a PullToRefreshListView for the cast below.
	 */
	private void bindList(final int index, LinkedList infos) {
		if (infos != null && infos.size() > 0) {
			storeList(index, infos);
			String sign = "list" + index;
			// 绑定ListView数据
			LinkedList data = buildItemMaps(infos, sign);

			// 将数据映射保存到当前页面
			storeMaps(index, data);

			MainListAdapter listAdapter = null;
			if (!this.showImages) {
				// 不显示缩略图
				listAdapter = new MainListAdapter(this, data, (byte) 0);
			} else {
				listAdapter = new MainListAdapter(this, data);
				cacheImages(infos, sign);
			}

			this.adaptersByPage.put(index, listAdapter);

			final View view = (View) pageViews.get(index);
			final ListView listView = (ListView) view
					.findViewById(R.id.listview_item_main);
			final ImageView loadingImage = (ImageView) view
					.findViewById(R.id.image_loading);
			final TextView noContent = (TextView) view
					.findViewById(R.id.text_nocontent);

			PullToRefreshListView refreshListView = (PullToRefreshListView) listView;
			refreshListView.setOnRefreshListener(new GroupRefreshListener(this,
					index));
			if (this.showImages) {
				refreshListView.setListItemHeight(getResources()
						.getDimensionPixelSize(R.dimen.listitem_main_height));
			} else {
				refreshListView
						.setListItemHeight(getResources()
								.getDimensionPixelSize(
										R.dimen.listitem_main_noimage_height));
			}
			listView.setAdapter(listAdapter);
			listView.setVisibility(View.VISIBLE);
			loadingImage.setVisibility(View.GONE);
			noContent.setVisibility(View.GONE);
			listView.setOnItemClickListener(new GroupItemClickListener(this,
					index, infos));
		}
	}

	/**
	 * 打开新闻详情页
	 */
	static void openDetail(MainActivity activity, int index, int position,
			LinkedList infos) {
		// The detail screen gets a copy of the list as an ArrayList, so InfoPo must be Parcelable.
		// It also gets the page's source and both lastupdate bounds, and is started with request
		// code 1.
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("infolist", new ArrayList(infos));
		bundle.putInt("position", position);
		bundle.putInt("grouposition", index);
		bundle.putString("from_activity", "MainActivity");
		bundle.putInt("typeid", ((TypePo) activity.types.get(index)).getId());
		bundle.putString("source", (String) ((HashMap) activity.stateByPage
				.get(index)).get("source"));
		bundle.putString("max_local_lastupdate",
				(String) ((HashMap) activity.stateByPage.get(index))
						.get("max_local_lastupdate"));
		bundle.putString("min_server_lastupdate",
				(String) ((HashMap) activity.stateByPage.get(index))
						.get("min_SERVER_lastupdate"));
		ActivityNavigator.startActivityForResultWithFade(activity, MainDetailActivity.class, 1, bundle);
	}

	/**
	 * Each call replaces the list's scroll listener with a new one for this page.
	 */
	private void setScrollListener(final int index) {
		View pageView = (View) pageViews.get(index);
		ListView listView = (ListView) pageView
				.findViewById(R.id.listview_item_main);
		listView.setOnScrollListener(new MainScrollListener(this, index));
	}

	/**
	 * For example, 9 rows sends message 19, while 10 rows hands the footer text's click to
	 * GroupRetryClickListener.
	 */
	private void updateFooter(int index, int listSize) {
		if (listSize < 10) {
			MessageSender.send(uiHandler, 19, index);
		} else {
			View footerView = (View) footerViews.get(index);
			TextView moreText = (TextView) footerView
					.findViewById(R.id.text_footer);
			moreText.setOnClickListener(new GroupRetryClickListener(this, index));
		}
	}

	/**
	 * 清空所有分类的数据并重新加载当前分类
	 */
	final void reloadAll() {
		// 清空缓存并重置页面后重新加载
		resetPages();
		// Works because resetPages set every isInit back to "0", so selectType loads the current
		// page again.
		selectType(this.currentType);
	}

	/**
	 * Appends row maps for the new items after the existing ones and notifies the stored adapter,
	 * which must already exist from bindList.
	 */
	private void refreshAdapter(int index, LinkedList infos) {
		String sign = "list" + index;
		// 将数据映射保存到当前页面
		LinkedList data = buildItemMaps(infos, sign);
		storeMaps(index, data);

		MainListAdapter listAdapter = (MainListAdapter) this.adaptersByPage
				.get(index);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Message 16 goes out first. A local source reads up to 10 older rows from the database. A
	 * short or empty batch switches the page to server and calls this method once more, which then
	 * requests older items from the server.
	 */
	final void loadNextPage(final int index) {
		MessageSender.send(uiHandler, 16, index);
		HashMap pageState = (HashMap) stateByPage.get(index);
		if ("local".equals(pageState.get("source"))) {
			Log.i("MainActivity", "下一页..使用本地数据库..");
			// 使用本地数据库
			LinkedList<InfoPo> nextItems = loadLocalPage(index);
			storeList(index, nextItems);
			if (nextItems != null && nextItems.size() > 0) {
				refreshAdapter(index, nextItems);
				setScrollListener(index);
				if (nextItems.size() < 10) {
					pageState.put("source", "server");
					loadNextPage(index);
				}
				if (this.showImages) {
					cacheImages(nextItems, "list" + index);
				}
			} else {
				pageState.put("source", "server");
				loadNextPage(index);
			}
			// isNext returns to "1" on both local paths, including after the nested server request
			// has been sent.
			pageState.put("isNext", "1");
		} else if ("server".equals(pageState.get("source"))) {
			Log.i("MainActivity", "下一页..请求服务器..");
			StringBuffer url = new StringBuffer();
			LinkedList currentItems = (LinkedList) infoByPage.get(index);
			// The oldest shown item, the last in the list, bounds the request with mode=1; the hot
			// page sends its hit count instead.
			String minNewsTime = ((InfoPo) currentItems
					.get(currentItems.size() - 1)).getLastUpdate();

			TypePo typePo = (TypePo) types.get(index);
			// 通过接口请求下一页数据
			if (typePo.getId() == 0) {
				int hit = ((InfoPo) currentItems.get(currentItems.size() - 1))
						.getHit();
				url.append("http://api.news.example:8080/info.php?pro_id=10&hot=1&hit=")
						.append(hit).append("&mode=1");
			} else {
				url.append("http://api.news.example:8080/info.php?cate_id=")
						.append(typePo.getId())
						.append("&time=").append(minNewsTime)
						.append("&mode=1");
			}
			Log.i("MainActivity", url.toString());
			// 联网获取最新新闻
			new HttpRequest(this, url.toString(), new GroupAppendCallback(this,
					index));
		}
	}

	final void mergeNewItems(final int index, LinkedList newInfos) {
		LinkedList currentItems = (LinkedList) this.infoByPage.get(index);
		int maxLocalLastUpdate = Integer
				.parseInt(((InfoPo) currentItems.get(0)).getLastUpdate());
		int minServerLastUpdate = Integer.parseInt(((InfoPo) newInfos
				.get(newInfos.size() - 1)).getLastUpdate()); // 服务器端返回的最旧lastupdate
		int maxServerLastUpdate = Integer.parseInt(((InfoPo) newInfos.get(0))
				.getLastUpdate()); // 服务器端返回的lastupdate时间最大的一条

		// Three outcomes, all comparing lastUpdate values as ints. The oldest returned item is
		// newer than the newest shown, so the two ranges cannot join and the shown list is
		// discarded. The returned range reaches or straddles the newest shown, so only the newer
		// part is added on top. Anything else counts as nothing new.
		// Both lists must be non-empty, and the server list is taken as newest first.
		if (minServerLastUpdate > maxLocalLastUpdate) { // 方案c，清空本地
			((LinkedList) this.listMapsByPage.get(index)).clear();
			((LinkedList) this.infoByPage.get(index)).clear();
			// Example: newest shown 1000 and oldest returned 1100. The page goes back to server
			// paging, and showList binds the server list as a fresh page with a new adapter.
			HashMap pageState = (HashMap) stateByPage.get(index);
			pageState.put("isNext", "1");
			pageState.put("source", "server");

			showList(index, newInfos);

			MessageSender.send(this.uiHandler, 20, "新到许多新鲜信息，滑动列表查看吧! ");
		} else if (minServerLastUpdate <= maxLocalLastUpdate
				&& maxServerLastUpdate > maxLocalLastUpdate) { // 方案b
			LinkedList toAppendIntents = new LinkedList();
			for (int i = 0; i < newInfos.size(); i++) {
				InfoPo info = (InfoPo) newInfos.get(i);
				if (Integer.parseInt(info.getLastUpdate()) > maxLocalLastUpdate) {
					toAppendIntents.add(info);
				}
			}

			if (toAppendIntents.size() > 0) {
				// 插入到列表第一个位置
				prependItems(index, toAppendIntents);
				MessageSender.send(uiHandler, 20, "新到"
						+ toAppendIntents.size() + "条信息! ");
			}
		} else {
			// Also covers a server list whose newest time only equals the newest shown one, such
			// as 1000 against 1000.
			MessageSender.send(uiHandler, 20, "没有新到信息，休息一会儿吧!");
		}
	}

	/**
	 * 处理下拉刷新返回的数据，热门分类从本地数据库补充新数据
	 */
	static void onRefreshLoaded(MainActivity activity, int index,
			LinkedList newInfos) {
		// For the hot page the server items are discarded. The database is asked for up to 10 rows
		// of the first item's category bounded by its lastupdate, and only rows in categoryIds
		// with a higher hit count and a different id are prepended.
		ListView listView = (ListView) ((View) activity.pageViews.get(index))
				.findViewById(R.id.listview_item_main);
		// Other pages go to mergeNewItems. Every path ends by completing the pull-to-refresh with
		// the current HH:mm time.
		if (newInfos != null && newInfos.size() > 0) {
			if (((TypePo) activity.types.get(index)).getId() == 0) {
				// newInfos is cleared in place, so the caller's list is emptied too.
				newInfos.clear();
				InfoPo firstInfo = (InfoPo) ((LinkedList) activity.infoByPage
						.get(index)).get(0);
				LinkedList localItems = InfoDao.getHotInfos(
						firstInfo.getCateId(), firstInfo.getLastUpdate(), 10);
				if (localItems != null && localItems.size() > 0) {
					int firstHit = firstInfo.getHit();
					int firstId = firstInfo.getId();
					LinkedList toAppendIntents = new LinkedList();
					for (int i = 0; i < localItems.size(); i++) {
						InfoPo info = (InfoPo) localItems.get(i);
						if (activity.categoryIds.contains(info.getCateId())
								&& info.getHit() > firstHit
								&& info.getId() != firstId) {
							toAppendIntents.add(info);
						}
					}
					if (toAppendIntents.size() > 0) {
						activity.prependItems(index, toAppendIntents);
						MessageSender.send(activity.uiHandler, 20, "新到"
								+ toAppendIntents.size() + "条信息! ");
					} else {
						MessageSender.send(activity.uiHandler, 20,
								"没有新到信息，休息一会儿吧!");
					}
				} else {
					MessageSender.send(activity.uiHandler, 20,
							"没有新到信息，休息一会儿吧!");
				}
			} else {
				activity.mergeNewItems(index, newInfos);
			}
		} else {
			MessageSender.send(activity.uiHandler, 20, "没有新到信息，休息一会儿吧!");
		}
		((PullToRefreshListView) listView).onRefreshComplete("上次更新时间: "
				+ DateUtil.formatNow("HH:mm"));
	}

	/**
	 * Returns null for the hot page. For a category, it returns up to 10 rows bounded by the
	 * oldest shown item's lastupdate, and it needs a non-empty stored list.
	 */
	final LinkedList loadLocalPage(final int index) {
		LinkedList nextItems = null;
		LinkedList currentItems = (LinkedList) this.infoByPage.get(index);
		String minLocalLastupdate = ((InfoPo) currentItems
				.get(currentItems.size() - 1)).getLastUpdate();
		TypePo typePo = (TypePo) types.get(index);
		if (typePo.getId() != 0) {
			nextItems = InfoDao.getHotInfos(typePo.getId(), minLocalLastupdate, 10);
		}
		return nextItems;
	}

	final void prependItems(int index, LinkedList prependInfos) {
		LinkedList currentItems = (LinkedList) this.infoByPage.get(index);
		// Each item is pushed to the front, last first, so the given order stays on top of the
		// list. For example, [a, b, c] in front of [x] gives [a, b, c, x]. The map list below gets
		// the same treatment, so rows and infos stay aligned.
		for (int i = prependInfos.size() - 1; i >= 0; i--) {
			currentItems.addFirst(prependInfos.get(i));
		}

		String sign = "list" + index;

		LinkedList prependMaps = buildItemMaps(prependInfos, sign);
		LinkedList currentMaps = (LinkedList) this.listMapsByPage.get(index);
		for (int i = prependMaps.size() - 1; i >= 0; i--) {
			currentMaps.addFirst(prependMaps.get(i));
		}

		MainListAdapter listAdapter = (MainListAdapter) this.adaptersByPage
				.get(index);
		listAdapter.notifyDataSetChanged();

		// Thumbnails are fetched only for the prepended items, tagged with the same page sign.
		if (this.showImages) {
			cacheImages(prependInfos, sign);
		}
	}

	/**
	 * Null or empty input changes nothing. If the page already holds items, the new ones are
	 * appended to that list; otherwise the given list object itself is stored, so later appends
	 * also change the caller's list.
	 */
	private void storeList(int index, LinkedList infos) {
		if (infos != null && infos.size() > 0) {
			LinkedList currentIntents = (LinkedList) this.infoByPage.get(index);
			if (currentIntents != null && currentIntents.size() != 0) {
				currentIntents.addAll(infos);
				this.infoByPage.put(index, currentIntents);
			} else {
				this.infoByPage.put(index, infos);
			}
		}
	}

	/**
	 * Same rule as storeList, which keeps row maps and items the same length when both get the
	 * same items.
	 */
	private void storeMaps(int index, LinkedList mapList) {
		if (mapList != null && mapList.size() > 0) {
			LinkedList currentMapList = (LinkedList) this.listMapsByPage
					.get(index);
			if (currentMapList != null && currentMapList.size() != 0) {
				currentMapList.addAll(mapList);
				this.listMapsByPage.put(index, currentMapList);
			} else {
				this.listMapsByPage.put(index, mapList);
			}
		}
	}

	/**
	 * 为每条新闻启动缩略图下载，没有缩略图的直接通知
	 */
	private void cacheImages(LinkedList items, String sign) {
		// Nothing is fetched without a storage directory.
		String storageDir = StorageHelper.getStorageDir(this, null);
		if (storageDir == null || items == null || items.size() <= 0)
			return;

		for (int i = 0; i < items.size(); i++) {
			InfoPo info = (InfoPo) items.get(i);
			String imagePath = info.getThumb();
			if (imagePath != null && imagePath.length() > 0) {
				// Splits the relative path at its last slash: "pic/a/b.jpg" gives cache
				// subdirectory "pic/a/" and file name "b" without its extension. Each download is
				// started as an ImageLoadTask with the row tag and the connection flag.
				int index = imagePath.lastIndexOf("/");
				String imageDir = imagePath.substring(0, index + 1);
				String imageName = imagePath.substring(index + 1);
				imageName = imageName.substring(0, imageName.lastIndexOf("."));

				String imageCacheDir = storageDir.concat(IMAGE_DIR).concat(
						imageDir);
				new ImageLoadTask(this.imageUrlPrefix.concat(imagePath),
						imageCacheDir, imageName, this.imageHandler, sign
								+ "tag" + info.getId(), this.isConnected).start();
			} else {
				// Items without a thumbnail still send message 15 with their row tag to
				// imageHandler.
				MessageSender.send(this.imageHandler, 15,
						sign + "tag" + info.getId());
			}
		}
	}

	/**
	 * Builds one row map per item, in order. lastUpdate is a seconds string, so appending "000"
	 * gives milliseconds, and substring(5) drops the year and slash, leaving "MM/dd HH:mm". Slot 5
	 * holds the same "list<page>tag<id>" string that cacheImages sends with each download.
	 */
	private static LinkedList buildItemMaps(LinkedList items, String sign) {
		LinkedList data = new LinkedList();

		for (int pos = 0; pos < items.size(); pos++) {
			HashMap item = new HashMap();
			InfoPo info = (InfoPo) items.get(pos);
			item.put(MainListAdapter.keys[0], info.getId() + "");
			item.put(MainListAdapter.keys[1], "");
			item.put(MainListAdapter.keys[2], info.getTitle());
			item.put(MainListAdapter.keys[3], info.getSummary());
			Date publishDate = new Date(Long.parseLong(info.getLastUpdate()
					+ "000"));
			item.put(MainListAdapter.keys[4],
					DateUtil.formatDate("yyyy/MM/dd HH:mm", publishDate)
							.substring(5));
			item.put(MainListAdapter.keys[5], sign + "tag" + info.getId());
			item.put(MainListAdapter.keys[6], " " + info.getFav());
			item.put(MainListAdapter.keys[7], " " + info.getCommentCount());
			data.add(item);
		}
		return data;
	}

	@Override
	public final void onBackKeyPressed() {
		// 提示清除缓存
		BaseActivity.showClearCacheDialog(this);
	}

	@Override
	public final void onSetup() {
		// 重新获取新闻列表
		reloadAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null checks cover initViews not having reached the registrations.
		if (this.clearCacheReceiver != null) {
			unregisterReceiver(this.clearCacheReceiver);
		}

		if (this.mainListReceiver != null) {
			unregisterReceiver(this.mainListReceiver);
		}
		if (this.talkNumReceiver != null) {
			unregisterReceiver(talkNumReceiver);
		}

		if (this.likeNumReceiver != null) {
			unregisterReceiver(likeNumReceiver);
		}
	}

	/**
	 * Runs before each draw of any registered spinner and starts every page's frame animation;
	 * start has no effect on one already running. Footer spinners are in both collections.
	 * Returning true lets drawing go on.
	 */
	@Override
	public boolean onPreDraw() {
		if (this.animatedViews != null && this.animatedViews.size() > 0) {
			for (int i = 0; i < this.animatedViews.size(); i++) {
				ImageView progressView = (ImageView) this.animatedViews.get(i);
				AnimationDrawable progressBar = (AnimationDrawable) progressView
						.getBackground();
				progressBar.start();
			}
		}

		if (this.footerViews != null && this.footerViews.size() > 0) {
			for (int i = 0; i < footerViews.size(); i++) {
				ImageView imageView = (ImageView) ((View) this.footerViews
						.get(i)).findViewById(R.id.progressbar_footer);
				AnimationDrawable progressBar = (AnimationDrawable) imageView
						.getBackground();
				progressBar.start();
			}
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		boolean isShowImage = PrefsHelper.getBoolean(this,
				"pref.setting_showimage");
		// If the show-image setting changed while away, every page is rebuilt so the adapters and
		// row heights match the new setting.
		if (showImages != isShowImage) {
			showImages = isShowImage;
			this.reloadAll();
		}
	}

}
