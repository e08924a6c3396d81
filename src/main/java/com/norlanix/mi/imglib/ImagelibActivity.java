/*
 * Shows image news as one swipeable page per category, each page a pull-to-refresh list of
 * two-item rows, under a row of category tabs and above a bottom tab bar. initViews builds both
 * bars and calls initPages, which inflates one page per category and seeds that page's state map
 * in pageStates; selectType then loads a page's first batch once, from the server when connected
 * or from InfoDao otherwise. Later batches come through loadNextPage, from the database while the
 * page's "source" is "local" and from the server otherwise. Every per-page map is keyed by page
 * index, and initPages rebuilds them all together.
 */
package com.norlanix.mi.imglib;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.DisplayMetrics;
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
import com.norlanix.mi.broadcastreceiver.ChangeImagelibListReceiver;
import com.norlanix.mi.broadcastreceiver.ClearCacheReceiver;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.TypeDao;
import com.norlanix.mi.imglib.adapter.ImageListAdapter;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.po.TypePo;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.DateUtil;
import com.norlanix.util.DisplayUtil;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.StorageHelper;
import com.norlanix.view.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPreDrawListener so that each spinner image registered in initPages starts its frame
 * animation when it is about to be drawn.
 */
public class ImagelibActivity extends BaseActivity implements
		ViewTreeObserver.OnPreDrawListener {

	/**
	 * 每组数据集合显示的条数
	 */
	final int groupLimit = 5;

	/**
	 * 分类内容的viewpager
	 */
	private ViewPager viewPager;

	/**
	 * 底部导航栏
	 */
	GridView bottomBar;
	/**
	 * 内容分类标签
	 */
	GridView topTypeGrid;

	/**
	 * 分类tab个数组
	 */
	ArrayList types;

	/**
	 * 当前选中的tab
	 */
	int selectedType;

	/**
	 * 分类类型数据
	 */
	ArrayList typeMaps;

	/**
	 * 屏幕宽度
	 */
	int screenWidth = 0;

	/**
	 * 判断宽屏标识
	 */
	boolean isWide = false;

	/**
	 * 宽屏界限
	 */
	double threshold = 0;

	/**
	 * 资讯分类栏grid的适配器
	 */
	OauthImageAdapter typeAdapter;

	/**
	 * 每一页对应的view集合
	 */
	LinkedList pageViews;

	/**
	 * 每一页加载loading时旋转图片的集合
	 */
	ArrayList loadingImages = new ArrayList();

	/**
	 * 每个listview底部视图的集合
	 */
	ArrayList footerViews = new ArrayList();

	/**
	 * 图片资讯页面适配器
	 */
	ImagePagerAdapter pagerAdapter;

	/**
	 * 图片资讯分类的适配器集合
	 */
	HashMap adapters = new HashMap();

	/**
	 * 数据库访问dao
	 */
	InfoDao infoDao;

	/**
	 * 资源加载器
	 */
	Resources resources;

	/**
	 * 布局加载器
	 */
	LayoutInflater inflater;

	/**
	 * 标签栏颜色选择器
	 */
	ColorStateList tabColors;

	/**
	 * 标签字大小
	 */
	float tabTextSize;

	/**
	 * 每个分类列表适配器的数据集合
	 */
	HashMap loadedItems = new HashMap();

	/**
	 * 保存每个分类已取得的资讯数据集合
	 */
	HashMap serverItems = new HashMap();

	/**
	 * 每个分类页面的初始化、下一页请求状态
	 */
	HashMap pageStates = new HashMap();

	/**
	 * 没有分类数据时显示的提示文字
	 */
	TextView emptyText;

	/**
	 * 图片资讯图片相对路径前缀
	 */
	String imagePrefix;

	/**
	 * 图片资讯消息处理handler
	 */
	Handler handler = new ImagelibActivityHandler(this);

	/**
	 * 图片资讯下载handler
	 */
	Handler downloadHandler = new ImagelibImageHandler(this);

	/**
	 * 清理缓存广播
	 */
	ClearCacheReceiver clearCacheReceiver;

	/**
	 * 修改图片资讯列表广播
	 */
	ChangeImagelibListReceiver changeListReceiver;

	/**
	 * 解析服务器返回的资讯json数据
	 */
	LinkedList parseInfoList(String json, int position) throws JSONException {
		// Each array element is stored through infoDao with the image-library type, and the value
		// saveInfo returns is collected in array order. A null or empty string, or an empty array,
		// yields an empty list, not null. The last element's lastupdate is written into the page's
		// state as min_SERVER_lastupdate for the later source decision, so pageStates must already
		// hold a map for this position.
		LinkedList items = new LinkedList();
		if (json != null && !"".equals(json)) {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					InfoPo item = InfoPo.fromJson(object);
					item.setInfoType(InfoDao.TYPE_IMAGELIB);
					items.add(infoDao.saveInfo(item));
					// 记录服务器数据中最后一条的更新时间
					if (i == array.length() - 1) {
						((HashMap) pageStates.get(position)).put(
								"min_SERVER_lastupdate",
								object.getString("lastupdate"));
					}
				}
				return items;
			}
		}
		return items;
	}

	private void initPages() {
		// All per-page collections are cleared first because they are indexed by page position,
		// and entries left from an earlier category list would no longer line up with the new
		// pages.
		loadedItems.clear();
		serverItems.clear();
		pageStates.clear();
		adapters.clear();
		loadingImages.clear();
		footerViews.clear();
		pageViews = new LinkedList();
		// Old page views are dropped from the pager before the new adapter is set.
		viewPager.removeAllViews();

		if (types != null && types.size() > 0) {
			int pageSize = types.size();
			// For each category one page is inflated. Its centre spinner and its footer spinner
			// both go into loadingImages and register this activity for pre-draw, and the footer
			// is stored in footerViews at the same index as the page.
			for (int i = 0; i < pageSize; i++) {
				// 加载初始化布局并添加加载中图片
				View itemView = inflater
						.inflate(R.layout.view_item_imagelib, null);
				ImageView loadingImage = (ImageView) itemView
						.findViewById(R.id.image_loading);
				loadingImages.add(loadingImage);
				loadingImage.getViewTreeObserver().addOnPreDrawListener(this);

				// 设置listview
				ListView listView = (ListView) itemView
						.findViewById(R.id.listview_item_imagelib);

				// 创建访问下一页listview的底部视图
				View footerView = inflater.inflate(
						R.layout.view_footer_listview, null);
				ImageView progressbar = (ImageView) footerView
						.findViewById(R.id.progressbar_footer);
				loadingImages.add(progressbar);
				progressbar.getViewTreeObserver().addOnPreDrawListener(this);
				// 给listview添加底部视图
				if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				// 保存视图
				footerViews.add(footerView);

				// 显示加载中
				MessageSender.send(handler, 16, i);

				pageViews.add(itemView);
				// 初始化每个页面的初始化和下一页请求状态
				HashMap map = new HashMap();
				// Initial state: isInit "0" lets selectType load this page exactly once; source
				// "server" sends the first next-page request to the server; max_local_lastupdate
				// holds the newest local time for the category, taken from getMaxLastUpdate, for
				// the comparison in showPageData and appendPage.
				map.put("isInit", "0");
				map.put("isNext", "1");
				map.put("source", "server");
				TypePo type = (TypePo) types.get(i);
				map.put("max_local_lastupdate",
						infoDao.getMaxLastUpdate(type.getId()));
				pageStates.put(i, map);
			}
			// The pager adapter and page-change listener are set only when categories exist, so
			// with an empty category list viewPager gets neither.
			pagerAdapter = new ImagePagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
			pagerAdapter.refresh();
			viewPager
					.setOnPageChangeListener(new PageChangeListener(this));
		}
	}

	/**
	 * 构建分类类型grid的数据
	 */
	private ArrayList buildTypeMaps(int position) {
		// The list is cleared and refilled in place rather than replaced.
		if (typeMaps == null) {
			typeMaps = new ArrayList();
		} else {
			typeMaps.clear();
		}
		// The number of rows follows CATEGORY_ICONS.length, not types.size(). Each row holds the
		// index and the normal and selected icon ids as strings, and KEYS[4] is "1" only for the
		// given position.
		if (CATEGORY_ICONS.length > 0) {
			for (int j = 0; j < CATEGORY_ICONS.length; j++) {
				HashMap dataRow = new HashMap();
				dataRow.put(OauthImageAdapter.KEYS[0], j + "");
				dataRow.put(OauthImageAdapter.KEYS[1],
						CATEGORY_ICONS[j] + "");
				dataRow.put(OauthImageAdapter.KEYS[2],
						CATEGORY_ICONS_ON[j] + "");
				if (j == position) {
					dataRow.put(OauthImageAdapter.KEYS[4], "1");
					// selectedType changes only when position falls within CATEGORY_ICONS; reload
					// later reselects this index.
					selectedType = position;
				} else {
					dataRow.put(OauthImageAdapter.KEYS[4], "0");
				}
				typeMaps.add(dataRow);
			}
		}
		return typeMaps;
	}

	/**
	 * 选中类型页面
	 */
	void selectType(int position) {
		// With no categories there are no pages or page states, so nothing can be selected.
		if (types == null || types.size() <= 0) {
			return;
		}
		// 统计分类点击率
		TypePo type = (TypePo) types.get(position);
		// Records an analytics event with id "2" and the category name before switching pages.
		MobclickAgent.onEvent(ImagelibActivity.this, "2", type.getName());
		typeMaps = buildTypeMaps(position);
		typeAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(position);
		HashMap map = (HashMap) pageStates.get(position);
		// 只执行一次
		if ("0".equals(map.get("isInit"))) {
			map.put("isInit", "1");
			showLoading(position);
			// Online, requestTypeInfo fetches the first batch and ImagelibPageCallback receives
			// it. Offline, up to groupLimit * 2, that is 10 items, are read from infoDao for the
			// category and shown directly.
			if (isConnected) {
				requestTypeInfo(position);
			} else {
				LinkedList items = infoDao.getHotInfos(type.getId(), "",
						groupLimit * 2);
				if (items != null && items.size() > 0) {
					setupListView(position, items);
					setScrollListener(position);
					updateFooter(position, items.size());
				} else {
					showEmpty(position);
				}
			}
		}
	}

	private void updateFooter(int position, int itemCount) {
		// A batch under groupLimit * 2, for example 7 of 10, is treated as the last one and sends
		// message 19. A full batch of 10 makes the footer text clickable, and
		// ImagelibMoreClickListener then asks for the next page.
		if (itemCount < groupLimit * 2) {
			MessageSender.send(handler, 19, position);
		} else {
			View footerView = (View) footerViews.get(position);
			TextView text_footer = (TextView) footerView
					.findViewById(R.id.text_footer);
			text_footer
					.setOnClickListener(new ImagelibMoreClickListener(this, position));
		}
	}

	final void reload() {
		// initPages resets isInit to "0", so selectType fetches the previously selected page again
		// instead of keeping it.
		initPages();
		selectType(selectedType);
	}

	private void showEmpty(int position) {
		View itemView = (View) pageViews.get(position);
		ListView listView = (ListView) itemView
				.findViewById(R.id.listview_item_imagelib);
		ImageView loadingImage = (ImageView) itemView
				.findViewById(R.id.image_loading);
		TextView text_nocontent = (TextView) itemView
				.findViewById(R.id.text_nocontent);
		// Hides the list and spinner and shows the no-content string in their place.
		listView.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		text_nocontent.setText(getString(R.string.text_nocontent));
		text_nocontent.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示点击重试的提示
	 */
	void showRetry(int position) {
		View itemView = (View) pageViews.get(position);
		ListView listView = (ListView) itemView
				.findViewById(R.id.listview_item_imagelib);
		ImageView loadingImage = (ImageView) itemView
				.findViewById(R.id.image_loading);
		TextView text_nocontent = (TextView) itemView
				.findViewById(R.id.text_nocontent);
		listView.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		// 首字符替换为刷新图标
		SpannableString retryText = new SpannableString(
				"a\u8bf7\u70b9\u51fb\u91cd\u8bd5");
		Drawable drawable = getResources().getDrawable(
				R.drawable.image_refresh);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		retryText.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
				0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		text_nocontent.setText(retryText);
		text_nocontent.setVisibility(View.VISIBLE);
		// Tapping the message hands this page position to ImagelibLoadListener.
		text_nocontent.setOnClickListener(new ImagelibLoadListener(
				this, position));
	}

	void showPageData(int position, LinkedList items) {
		// Builds the page's list from a first batch and decides where the next batch will come
		// from. Both times are parsed as integers from the page state: if the oldest server item,
		// say 1500, is not newer than the newest local one, say 1600, the database already covers
		// what follows and source becomes "local".
		if (items != null && items.size() > 0) {
			setupListView(position, items);
			HashMap pageState = (HashMap) pageStates.get(position);
			// 如果服务器取得的最小更新时间不大于本地最大更新时间,则使用本地库
			int min_server_lastupdate = Integer.parseInt((String) pageState
					.get("min_SERVER_lastupdate"));
			int max_local_lastupdate = Integer.parseInt((String) pageState
					.get("max_local_lastupdate"));
			if (min_server_lastupdate <= max_local_lastupdate) {
				pageState.put("source", "local");
			}
			setScrollListener(position);
			updateFooter(position, items.size());
		} else {
			showEmpty(position);
		}
	}

	/**
	 * 打开图片资讯详情页面
	 */
	void openDetail(LinkedList items, int groupPosition, int position) {
		// Passes everything the detail screen needs to page through items by itself: page and row
		// positions, category id, a new ArrayList copy of the items, and the page's source and
		// both time bounds. Request code 1 is used.
		Bundle bundle = new Bundle();
		bundle.putString("from_activity", "ImagelibActivity");
		bundle.putInt("grouposition", groupPosition);
		bundle.putInt("position", position);
		bundle.putInt("typeid", ((TypePo) types.get(groupPosition)).getId());
		bundle.putParcelableArrayList("infolist", new ArrayList(items));
		bundle.putString("source", (String) ((HashMap) pageStates
				.get(groupPosition)).get("source"));
		bundle.putString("min_server_lastupdate", (String) ((HashMap) pageStates
				.get(groupPosition)).get("min_SERVER_lastupdate"));
		bundle.putString("max_local_lastupdate", (String) ((HashMap) pageStates
				.get(groupPosition)).get("max_local_lastupdate"));
		ActivityNavigator.startActivityForResultWithFade(this, ImagelibDetailActivity2.class,
				1, bundle);
	}

	void appendPage(int position, LinkedList items) {
		// Items are added to serverItems before the empty check; appendServerItems itself ignores
		// an empty batch. Rows are then appended to the page's existing adapter rather than a new
		// one, so setupListView must have run for this page.
		appendServerItems(position, items);
		if (items != null && items.size() > 0) {
			bindAdapterData(position, items);
			HashMap pageState = (HashMap) pageStates.get(position);
			// A page filled from the database has no server time to compare.
			if (isConnected && pageState.get("min_SERVER_lastupdate") != null) {
				// 如果服务器取得的最小更新时间不大于本地最大更新时间,则使用本地库
				int min_server_lastupdate = Integer.parseInt((String) pageState
						.get("min_SERVER_lastupdate"));
				int max_local_lastupdate = Integer.parseInt((String) pageState
						.get("max_local_lastupdate"));
				if (min_server_lastupdate <= max_local_lastupdate) {
					pageState.put("source", "local");
				}
			}
			setScrollListener(position);
			// A short batch, fewer than 10 items, sends 19; a full one sends 16 so that another
			// batch can follow.
			if (items.size() < groupLimit * 2) {
				MessageSender.send(handler, 19, position);
			} else {
				MessageSender.send(handler, 16, position);
			}
			downloadImages(items, "list" + position);
		} else {
			MessageSender.send(handler, 19, position);
		}
	}

	/**
	 * 从本地库取得下一页并显示
	 */
	void showNextLocalPage(int position) {
		appendPage(position, loadLocalItems(position));
	}

	private static LinkedList buildItemMaps(LinkedList items, String imageTagPrefix) {
		// Packs items two per row: keys 0 to 3 hold the left item's id, a blank field, its title
		// and its image tag, and keys 4 to 7 hold the right item's. With 5 items h takes 0, 2 and
		// 4, giving three rows, the last one with its right half blank. The tag, prefix plus "tag"
		// plus id, is the same string downloadImages attaches to each image request.
		LinkedList imageMaps = new LinkedList();
		for (int h = 0; h < items.size(); h += 2) {
			HashMap dataRow = new HashMap();
			InfoPo item0 = (InfoPo) items.get(h);
			dataRow.put(ImageListAdapter.KEYS[0], item0.getId() + "");
			dataRow.put(ImageListAdapter.KEYS[1], "");
			dataRow.put(ImageListAdapter.KEYS[2], item0.getTitle());
			dataRow.put(ImageListAdapter.KEYS[3], imageTagPrefix + "tag"
					+ item0.getId());
			int secondIndex = h + 1;
			if (secondIndex < items.size()) {
				InfoPo item1 = (InfoPo) items.get(secondIndex);
				dataRow.put(ImageListAdapter.KEYS[4], item1.getId() + "");
				dataRow.put(ImageListAdapter.KEYS[5], "");
				dataRow.put(ImageListAdapter.KEYS[6], item1.getTitle());
				dataRow.put(ImageListAdapter.KEYS[7], imageTagPrefix + "tag"
						+ item1.getId());
			} else {
				dataRow.put(ImageListAdapter.KEYS[4], "");
				dataRow.put(ImageListAdapter.KEYS[5], "");
				dataRow.put(ImageListAdapter.KEYS[6], "");
				dataRow.put(ImageListAdapter.KEYS[7], "");
			}
			imageMaps.add(dataRow);
		}
		return imageMaps;
	}

	/**
	 * 初始化时取得数据
	 */
	final void requestTypeInfo(int position) {
		// Asks for a category's first batch with time=0 and the category id; the reply goes to
		// ImagelibPageCallback for this position.
		StringBuffer url = new StringBuffer();
		url.append(
				"http://api.news.example:8080/info.php?time=0&cate_id=").append(
				((TypePo) types.get(position)).getId());
		
		Log.i("ImagelibActivity", "url.." + url.toString());
		new HttpRequest(this, url.toString(), new ImagelibPageCallback(this, position));
	}

	/**
	 * 下拉刷新时请求最新数据
	 */
	void requestRefresh(int position) {
		// Same time=0 request as requestTypeInfo, but the reply goes to ImagelibRefreshCallback
		// instead.
		StringBuffer url = new StringBuffer();
		url.append(
				"http://api.news.example:8080/info.php?time=0&cate_id=").append(
				((TypePo) types.get(position)).getId());
		Log.i("ImagelibActivity", "url.." + url.toString());
		new HttpRequest(this, url.toString(), new ImagelibRefreshCallback(this, position));
	}

	/**
	 * 处理下拉刷新取得的数据
	 */
	void onRefreshResult(int position, LinkedList items) {
		// Compares the fetched batch with the newest item already held, element 0 of the page's
		// serverItems, treating the batch as ordered newest first. If even its last item is newer,
		// the list is replaced. If only some are newer, they are counted and the list is still
		// replaced with the whole batch. For example, with currentNewest 100 and times 130, 120,
		// 90, two are counted and all three are shown. Otherwise a no-news message is sent.
		ListView listView = (ListView) ((View) pageViews.get(position))
				.findViewById(R.id.listview_item_imagelib);
		if (items != null && items.size() > 0) {
			int currentNewest = Integer.parseInt(((InfoPo) ((LinkedList) serverItems
					.get(position)).get(0)).getLastUpdate());
			int lastItemUpdate = Integer.parseInt(((InfoPo) items.get(items
					.size() - 1)).getLastUpdate());
			int firstItemUpdate = Integer.parseInt(((InfoPo) items.get(0))
					.getLastUpdate());
			if (lastItemUpdate > currentNewest) {
				resetWithServerItems(position, items);
				MessageSender.send(handler, 20,
						"\u65b0\u5230\u8bb8\u591a\u65b0\u9c9c\u4fe1\u606f\uff0c\u6ed1\u52a8\u5217\u8868\u67e5\u770b\u5427! ");
			} else if (lastItemUpdate <= currentNewest && firstItemUpdate > currentNewest) {
				LinkedList newItems = new LinkedList();
				for (int i = 0; i < items.size(); i++) {
					InfoPo item = (InfoPo) items.get(i);
					if (Integer.parseInt(item.getLastUpdate()) > currentNewest) {
						newItems.add(item);
					}
				}
				if (newItems.size() > 0) {
					resetWithServerItems(position, items);
					MessageSender.send(handler, 20, "\u65b0\u5230"
							+ newItems.size() + "\u6761\u4fe1\u606f! ");
				}
			} else {
				MessageSender.send(handler, 20,
						"\u6ca1\u6709\u65b0\u5230\u4fe1\u606f\uff0c\u4f11\u606f\u4e00\u4f1a\u513f\u5427!");
			}
		}
		((PullToRefreshListView) listView)
				.onRefreshComplete("\u4e0a\u6b21\u66f4\u65b0\u65f6\u95f4: "
						+ DateUtil.formatNow("HH:mm"));
	}

	/**
	 * 从本地库取得数据分页
	 */
	final LinkedList loadLocalItems(int position) {
		// The lastupdate of the last item held for the page is the bound, and infoDao returns up
		// to 10 items of the category relative to it. The page must already hold at least one
		// item.
		LinkedList items = (LinkedList) serverItems.get(position);
		InfoPo item = (InfoPo) items.get(items.size() - 1);
		String updateTime = item.getLastUpdate();
		return infoDao.getHotInfos(((TypePo) types.get(position)).getId(), updateTime,
				groupLimit * 2);
	}

	final void resetWithServerItems(int position, LinkedList items) {
		((LinkedList) loadedItems.get(position)).clear();
		((LinkedList) serverItems.get(position)).clear();
		HashMap pageState = (HashMap) pageStates.get(position);
		pageState.put("isNext", "1");
		pageState.put("source", "server");
		showPageData(position, items);
	}

	/**
	 * 获取更多数据
	 */
	final void loadNextPage(int position) {
		// 显示加载中
		MessageSender.send(handler, 16, position);
		// The page's source picks the route. Local: a database batch is appended and shown, and a
		// short or empty batch switches source to "server" and calls loadNextPage again at once.
		// Server: the last held item's lastupdate is sent as time, and LoadListCallback receives
		// the reply.
		HashMap pageState = (HashMap) pageStates.get(position);
		String source = (String) pageState.get("source");
		if ("local".equals(source)) {
			Log.i("ImagelibActivity", "下一页..使用本地数据库..");
			// 如果来源于本地库,从本地库取下一页数据
			LinkedList maps = loadLocalItems(position);
			// 将本地数据追加到服务器集合
			appendServerItems(position, maps);

			HashMap map = (HashMap) pageStates.get(position);
			if (maps != null && maps.size() > 0) {
				bindAdapterData(position, maps);

				setScrollListener(position);
				// Fewer than 10 database items means the local data has run out. The recursive
				// call comes after this batch was appended, so the server request starts from the
				// last appended item's time.
				if (maps.size() < groupLimit * 2) {
					map.put("source", "server");
					loadNextPage(position);
				}
				downloadImages(maps, "list" + position);
			} else {
				map.put("source", "server");
				loadNextPage(position);
			}
			// 重置下一页标识
			map.put("isNext", "1");
		} else if ("server".equals(source)) {
			Log.i("ImagelibActivity", "下一页..请求服务器..");
			// 如果来源于服务器,从服务器获取数据
			StringBuffer url = new StringBuffer();
			LinkedList items = (LinkedList) serverItems.get(position);
			InfoPo item = (InfoPo) items.get(items.size() - 1);
			String updateTime = item.getLastUpdate();
			url.append(
					"http://api.news.example:8080/info.php?time=").append(
					updateTime).append(
					"&cate_id=").append(((TypePo) types.get(position)).getId());
			Log.i("ImagelibActivity", "下一页请求url.." + url.toString());
			new HttpRequest(this, url.toString(), new LoadListCallback(this, position));
		}
	}

	private void bindAdapterData(int position, LinkedList items) {
		// The list that loadedItems holds for the page is the same object setupListView passed to
		// the adapter, so appending rows here and then notifying that adapter is how further
		// batches appear.
		LinkedList maps = buildItemMaps(items, "list" + position);
		appendLoadedItems(position, maps);
		ImageListAdapter adapter = (ImageListAdapter) adapters
				.get(position);
		adapter.notifyDataSetChanged();
	}

	private void setupListView(int position, LinkedList items) {
		// A null or empty batch is ignored. Otherwise a fresh adapter is built for the page,
		// taking its category id from the first item, and the list is cast to
		// PullToRefreshListView to install the refresh listener and row height.
		if (items == null || items.size() <= 0) {
			return;
		}
		appendServerItems(position, items);
		String imageTagPrefix = "list" + position;
		LinkedList imageMaps = buildItemMaps(items, imageTagPrefix);
		appendLoadedItems(position, imageMaps);
		ImageListAdapter adapter = new ImageListAdapter(this, imageMaps,
				new PageItemClickListener(this, position),
				((InfoPo) items.get(0)).getCateId());
		adapters.put(position, adapter);
		View itemView = (View) pageViews.get(position);
		ListView listView = (ListView) itemView
				.findViewById(R.id.listview_item_imagelib);
		ImageView loadingImage = (ImageView) itemView
				.findViewById(R.id.image_loading);
		TextView text_nocontent = (TextView) itemView
				.findViewById(R.id.text_nocontent);
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) listView;
		pullToRefreshListView
				.setOnRefreshListener(new RefreshListener(this, position));
		int listItemHeight = getResources().getDimensionPixelSize(
				R.dimen.listitem_imagelib_height);
		pullToRefreshListView.setListItemHeight(listItemHeight);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		text_nocontent.setVisibility(View.GONE);
		downloadImages(items, imageTagPrefix);
	}

	private void setScrollListener(int position) {
		ListView listView = (ListView) ((View) pageViews.get(position))
				.findViewById(R.id.listview_item_imagelib);
		// The scroll listener is replaced with one bound to this page after every batch.
		listView.setOnScrollListener(new ImagelibScrollListener(this, position));
	}

	/**
	 * 下载资讯列表中的图片
	 */
	private void downloadImages(LinkedList items, String imageTagPrefix) {
		// Without a storage directory nothing is requested. For each item with a thumb, the URL is
		// imagePrefix plus the thumb path, and the target is the storage directory plus IMAGE_DIR
		// plus the thumb's directory part. Items with no thumb, or whose target falls outside the
		// image directory, get message 15 with their tag instead.
		String dirBase = StorageHelper.getStorageDir(this, null);
		if (dirBase != null && items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				InfoPo item = (InfoPo) items.get(i);
				String relativeImagePath = item.getThumb();
				if (relativeImagePath != null
						&& relativeImagePath.length() > 0) {
					// Splits the thumb path, for example "a/b/c.jpg" into "a/b/", "c.jpg" and "c".
					// The file is stored without its extension; a name without one is used whole.
					String dirPrefix = relativeImagePath.substring(0,
							relativeImagePath.lastIndexOf("/") + 1);
					String imageNameSource = relativeImagePath
							.substring(relativeImagePath.lastIndexOf("/") + 1);
					String imageName = imageNameSource.lastIndexOf(".") < 0 ? imageNameSource
							: imageNameSource.substring(0, imageNameSource.lastIndexOf("."));
					String imageDir = dirBase.concat(IMAGE_DIR);
					String targetFileDir = imageDir.concat(dirPrefix);
					// A thumb path such as "../x/y.jpg" would resolve above imageDir; since
					// canonical paths are compared, such an item is sent message 15 and not
					// downloaded.
					if (isWithinDir(imageDir, new File(targetFileDir, imageName))) {
						new ImageLoadTask(imagePrefix.concat(relativeImagePath),
								targetFileDir, imageName, downloadHandler,
								imageTagPrefix + "tag" + item.getId(),
								isConnected).start();
					} else {
						MessageSender.send(downloadHandler, 15,
								imageTagPrefix + "tag" + item.getId());
					}
				} else {
					MessageSender.send(downloadHandler, 15,
							imageTagPrefix + "tag" + item.getId());
				}
			}
		}
	}

	static boolean isWithinDir(String baseDir, File target) {
		try {
			// Both paths are canonicalised, which resolves ".." and symbolic links. The base
			// itself or anything under base plus a separator is accepted, and the separator keeps
			// "/data/img2" from matching the base "/data/img". Any IOException counts as outside.
			String basePath = new File(baseDir).getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String basePrefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(basePrefix);
		} catch (IOException e) {
			return false;
		}
	}

	final void showLoading(int position) {
		View itemView = (View) pageViews.get(position);
		ListView listView = (ListView) itemView
				.findViewById(R.id.listview_item_imagelib);
		ImageView loadingImage = (ImageView) itemView
				.findViewById(R.id.image_loading);
		TextView text_nocontent = (TextView) itemView
				.findViewById(R.id.text_nocontent);
		// Reverses the visibility changes made by setupListView: spinner and loading text shown,
		// list hidden.
		loadingImage.setVisibility(View.VISIBLE);
		text_nocontent.setText(resources.getString(R.string.text_loading));
		text_nocontent.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	private void appendServerItems(int position, LinkedList items) {
		// A null or empty batch is ignored. The first batch is stored as the caller's list object
		// itself, and later batches are added to that same list.
		if (items != null && items.size() > 0) {
			LinkedList values = (LinkedList) serverItems.get(position);
			if (values == null || values.size() == 0) {
				serverItems.put(position, items);
			} else {
				values.addAll(items);
				serverItems.put(position, values);
			}
		}
	}

	private void appendLoadedItems(int position, LinkedList imageMaps) {
		// Same scheme as appendServerItems, for the row maps the adapter shows.
		if (imageMaps != null && imageMaps.size() > 0) {
			LinkedList values = (LinkedList) loadedItems.get(position);
			if (values == null || values.size() == 0) {
				loadedItems.put(position, imageMaps);
			} else {
				values.addAll(imageMaps);
				loadedItems.put(position, values);
			}
		}
	}

	@Override
	public final void initViews() {
		// The content view is set first because every findViewById below depends on it.
		setContentView(R.layout.activity_imagelib);

		bottomBar = (GridView) findViewById(R.id.gridview_bottombar);
		viewPager = (ViewPager) findViewById(R.id.viewPager_imagelib);
		topTypeGrid = (GridView) findViewById(R.id.top_grid_type);
		emptyText = (TextView) findViewById(R.id.text_nocontent);
		resources = getResources();
		inflater = getLayoutInflater();
		tabColors = resources.getColorStateList(R.color.textcolor_tab);
		tabTextSize = resources.getDimension(R.dimen.type_scroll_textsize);
		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
		screenWidth = dm.widthPixels;
		imagePrefix = PrefsHelper.getString(this, "pref.host_url_image_prefix",
				"http://images.cdn.example/");
		infoDao = new InfoDao();

		// 底部导航栏
		ArrayList maps = new ArrayList();
		// Bottom bar rows come from NEWS_TAB_ICONS, with the entry at index 1 marked selected.
		if (NEWS_TAB_ICONS.length > 0) {
			for (int i = 0; i < NEWS_TAB_ICONS.length; i++) {
				HashMap dataRow = new HashMap();
				dataRow.put(OauthImageAdapter.KEYS[0], i + "");
				dataRow.put(OauthImageAdapter.KEYS[1],
						NEWS_TAB_ICONS[i] + "");
				dataRow.put(OauthImageAdapter.KEYS[2],
						NEWS_TAB_ICONS_ON[i] + "");
				if (i == 1) {
					dataRow.put(OauthImageAdapter.KEYS[4], "1");
				} else {
					dataRow.put(OauthImageAdapter.KEYS[4], "0");
				}
				maps.add(dataRow);
			}
		}
		// 第一个tab对应的bitmap
		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				NEWS_TAB_ICONS_ON[0]);
		// The width of the first selected tab icon is handed to the adapter.
		OauthImageAdapter adapter = new OauthImageAdapter(this, maps,
				bitmap.getWidth());
		bottomBar.setAdapter(adapter);
		bottomBar.setOnItemClickListener(new MainTabClickListener(this));

		// 内容分类栏
		types = TypeDao.findByProjectId(1);
		if (types == null || types.size() <= 0) {
			// 没有分类数据，显示提示内容
			String nocontentText = getString(R.string.text_nocontent_type);
			if (nocontentText != null && nocontentText.length() > 0) {
				emptyText.setText(nocontentText);
			} else {
				emptyText.setText(getString(R.string.text_nocontent));
			}
			viewPager.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			typeMaps = buildTypeMaps(0);
			// 第一个tab对应的bitmap
			Bitmap typeBitmap = BitmapFactory.decodeResource(resources,
					CATEGORY_ICONS_ON[0]);
			typeAdapter = new OauthImageAdapter(this, typeMaps,
					typeBitmap.getWidth());
			topTypeGrid.setAdapter(typeAdapter);
			topTypeGrid.setOnItemClickListener(new ImagelibItemClickListener(this));
		}

		isWide = threshold > screenWidth;
		// These run even without categories: initPages then builds no pages and selectType returns
		// at once.
		initPages();
		selectType(0);
		
		//注册清除缓存广播
		IntentFilter clearCacheIntentFilter = new IntentFilter(
				"com.norlanix.mi.broadcastreceiver.ClearCacheReceiver");
		// Both receivers registered here are unregistered in onDestroy, and each filter's action
		// string must match the one used by whatever sends the broadcast.
		clearCacheReceiver = new ImagelibClearCacheReceiver(this);
		registerReceiver(clearCacheReceiver, clearCacheIntentFilter);
		Log.i("test", "注册清除缓存广播...");
		
		//注册修改imageliblist广播
		IntentFilter changeImagelibListIntentFilter = new IntentFilter(
				"com.norlanix.mi.broadcastreceiver.ChangeImagelibListReceiver");
		changeListReceiver = new ImagelibChangeListReceiver(this);
		registerReceiver(changeListReceiver, changeImagelibListIntentFilter);
		Log.i("test", "注册修改imageliblist广播...");
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void onSetup() {
		// Rebuilds all pages by way of reload.
		reload();
	}

	@Override
	public final void onBackKeyPressed() {
		// The back key opens the clear-cache dialog instead of leaving straight away.
		BaseActivity.showClearCacheDialog(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog ringProgressDialog;
		// Id 1 gives an indeterminate progress dialog that can be cancelled but not by outside
		// touches, and a cancel is reported to ImagelibCancelListener; id 0 and every other id
		// give null.
		switch (id) {
		case 0:
			break;
		case 1:
			ringProgressDialog = new ProgressDialog(this);
			ringProgressDialog.setTitle("提示");
			ringProgressDialog.setMessage("正在请求数据，请稍等...");
			ringProgressDialog.setIndeterminate(true);
			ringProgressDialog.setCancelable(true);
			ringProgressDialog.setCanceledOnTouchOutside(false);
			ringProgressDialog
					.setOnCancelListener(new ImagelibCancelListener(this, ringProgressDialog));
			return ringProgressDialog;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver is null-checked because both are assigned late in initViews.
		if (clearCacheReceiver != null) {
			unregisterReceiver(clearCacheReceiver);
		}
		
		if ( changeListReceiver != null ) {
			unregisterReceiver(changeListReceiver);
		}
	}

	@Override
	public boolean onPreDraw() {
		// Starts the frame animation of every registered spinner and of every footer progress
		// image; each background must be an AnimationDrawable or the cast throws. Returning true
		// lets the pending draw go ahead.
		if (loadingImages != null && loadingImages.size() > 0) {
			for (int i = 0; i < loadingImages.size(); i++) {
				ImageView loadingImage = (ImageView) loadingImages.get(i);
				AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
                anim.start();
			}
		}
		if (footerViews != null && footerViews.size() > 0) {
			for (int i = 0; i < footerViews.size(); i++) {
				View footerView = (View) footerViews.get(i);
				ImageView progressbar = (ImageView) footerView.findViewById(R.id.progressbar_footer);
				AnimationDrawable anim = (AnimationDrawable) progressbar.getBackground();
                anim.start();
			}
		}
		return true;
	}
}
