/*
 * Shows goods details one per page in a ViewPager, with a bottom bar of actions for the goods on
 * screen. Page p shows goodsList[p - 1]; page 0 and pages past the list stay hidden, and
 * collection mode builds only page 0 from goodsList[0]. initData must run before initViews, which
 * builds pageViews, the pager adapter and the first bottom bar. Each swipe reaches changePage,
 * which moves currentIndex by one, rebuilds the bar with showPage and calls loadPage. loadPage
 * keeps at most three page views in visiblePages, reuses the farthest view and requests that
 * goods' detail JSON. Images download in ImageLoadTask and are shown by showLoadedImage; near the
 * end of the list, loadNextPage fetches more goods, which appendGoods adds.
 */
package com.norlanix.mi.taobao;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.pageradapter.ImagePagerAdapter;
import com.norlanix.mi.db.GoodsDao;
import com.norlanix.mi.mimigoshare.MiMiGoShareSelectAct;
import com.norlanix.mi.mimigoshare.MiMiGoShareWebView;
import com.norlanix.mi.mimigoshare.adapter.ShareItemAdapter;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.mi.po.ImagePo;
import com.norlanix.mi.po.MiMiGoShareItemPo;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.AppUtil;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.SessionUtil;
import com.norlanix.util.SoftCache;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.TextUtil;
import com.norlanix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝详情页
 */
public class MmgDetailActivity extends BaseActivity {
	/**
	 * Set only when fromActivity is "CollectionsActivity"; then showPage and closeDetail always
	 * use goodsList[0].
	 */
	boolean isCollection = false; // 显示的是否是收藏的内容
	/**
	 * True from loadNextPage until the request ends; while set, scrollToNextPage starts no
	 * request, and loadPage refuses out-of-range pages.
	 */
	boolean loadingNext = false; // 是否正在加载下一页
	/**
	 * When true, scrollToNextPage stops asking for more goods.
	 */
	boolean noMorePages = false; // 服务器已没有下一页
	/**
	 * Moved by exactly one per swipe in changePage and scrollToNextPage, not read from the pager,
	 * so it assumes one page per swipe.
	 */
	int currentIndex; // 当前页的索引
	int lastPosition;
	/**
	 * Stays 0 when the Intent has no "position" extra.
	 */
	int startPosition; // 启动本Activity时传入的位置加1, 即对应的页面索引
	String fromActivity;
	/**
	 * Grows only at the end through appendGoods, so the page-to-item mapping p to p - 1 holds for
	 * existing pages.
	 */
	ArrayList goodsList;
	/**
	 * requestNextPageData asks the server for page pageNo + 1.
	 */
	int pageNo; // 信息列表的当前列表页
	Resources resources;
	LayoutInflater inflater;
	/**
	 * Prefixed to a goods' pic path to form the image download URL.
	 */
	String imageUrlPrefix;
	/**
	 * Sent as the vvid query parameter on every request this activity builds; built from the app
	 * version name.
	 */
	String visitorId;
	/**
	 * Built in initViews from the stored ttid preference, "Android_" plus the version name, and
	 * "&sid=" with the session id.
	 */
	StringBuffer buyParams;
	@SuppressWarnings("rawtypes")
	ArrayList allGoods = new ArrayList();
	HashMap collectionMap;
	GoodsDao goodsDao;

	/**
	 * The view loadPage last inflated or reused; hideImages acts on it, so it must be set before
	 * that call.
	 */
	private View currentItemView = null;
    /**
     * Page indices, in ascending order, of the pages that currently own a view; never more than
     * three.
     */
    private ArrayList visiblePages = new ArrayList();
	@SuppressWarnings("rawtypes")
	LinkedList pageViews;

	@SuppressWarnings("rawtypes")
	HashMap imageViews;

	@SuppressWarnings("rawtypes")
	HashMap loadedFlags;

	@SuppressWarnings("rawtypes")
	ImagePagerAdapter pageAdapter;

	ViewPager viewPager;
	GridView bottomGrid;
	TextView titleView;
	Button backButton;

	/**
	 * Passed to each ImageLoadTask, so download results come back on this activity's thread.
	 */
	Handler imageHandler = new MmgDetailHandler(MmgDetailActivity.this);
	/**
	 * Target of every MessageSender call here, with codes 20, 23 and 24.
	 */
	Handler uiHandler = new GoodsMessageHandler(MmgDetailActivity.this);

	int loadCount = 0;

	/**
	 * 用网络返回的数据更新指定页面对应的GoodsPo对象
	 *
	 * @param json
	 *            返回的JSON字符串
	 * @param position
	 *            页面位置
	 */
	GoodsPo updateGoodsFromJson(String json, int position) throws JSONException {
		// position is a page index, so page 1 maps to goodsList[0]; position 0 throws
		// IndexOutOfBoundsException.
		GoodsPo goodsPo = (GoodsPo) goodsList.get(position - 1);
		// A null or empty response returns the stored item unchanged; a response missing any key
		// throws JSONException partway, leaving earlier fields already set.
		if (json != null && !"".equals(json)) {
			JSONObject object = new JSONObject(json);
			goodsPo.setId(object.getInt("id"));
			goodsPo.setName(object.getString("name"));
			goodsPo.setPrice(object.getDouble("price"));
			goodsPo.setPic(object.getString("pic"));
			goodsPo.setUrl(object.getString("url"));
			goodsPo.setDescription(object.getString("description"));
			goodsPo.setLoveNum(object.getInt("love_num"));
			goodsPo.setCommentNum(object.getInt("comment_num"));
			goodsPo.setSaveTime(object.getInt("save_time"));
		}
		return goodsPo;
	}

	/**
	 * 解析宝贝列表
	 *
	 * @param json
	 *            返回的JSON字符串
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static ArrayList parseGoodsList(String json) throws JSONException {
		// Returns an empty list for null or empty input, a "list" value of "" or an empty array; a
		// response with no "list" key throws JSONException from object.get.
		ArrayList list = new ArrayList();
		if (json != null && !"".equals(json)) {
			JSONObject object = new JSONObject(json);
			// The server may send "" instead of an array; checking first keeps getJSONArray from
			// throwing.
			if (!"".equals(object.get("list"))) {
				JSONArray jsonArray = object.getJSONArray("list");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						GoodsPo goodsPo = new GoodsPo();
						// Entries get no url here, unlike updateGoodsFromJson, which fills it from
						// the detail response.
						goodsPo.setId(jsonObject.getInt("id"));
						goodsPo.setName(jsonObject.getString("name"));
						goodsPo.setPrice(jsonObject.getDouble("price"));
						goodsPo.setPic(jsonObject.getString("pic"));
						goodsPo.setDescription(jsonObject.getString("description"));
						goodsPo.setKeywords(jsonObject.getString("keywords"));
						goodsPo.setLoveNum(jsonObject.getInt("love_num"));
						goodsPo.setCommentNum(jsonObject.getInt("comment_num"));
						goodsPo.setSaveTime(jsonObject.getInt("save_time"));
						list.add(goodsPo);
					}
					return list;
				}
			}
		}
		return list;
	}

	/**
	 *
	 * 接收Intent传过来的数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void initData() {
		// The Intent must carry extras; each key is optional, and a missing one leaves its field
		// at the default (null list, position 0).
		Bundle extras = getIntent().getExtras(); // 获得启动本Activity的Intent传入的参数bundle
		if (extras.containsKey("infolist")) // bundle中含有infolist的话
			goodsList = extras.getParcelableArrayList("infolist"); // 将goodsList设置为bundle所对应的值
		if (extras.containsKey("position")) // bundle中含有position的话
			startPosition = extras.getInt("position") + 1; // 将startPosition设置为bundle对应的值加1
		if (extras.containsKey("from_activity")) // bundle中含有from_activity的话
			fromActivity = extras.getString("from_activity"); // 来源Activity
		if (extras.containsKey("pageno")) // bundle中含有pageno的话
			pageNo = extras.getInt("pageno"); // 当前列表的第几页
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_main_detail);
		titleView = (TextView) findViewById(R.id.text_titlebar);
		bottomGrid = (GridView) findViewById(R.id.bottombar_main_detail);
		viewPager = (ViewPager) findViewById(R.id.viewPager_main_detail);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		buyParams = new StringBuffer();
		// Example: ttid preference "&ttid=X", version "2.1" and session "s1" give
		// "&ttid=XAndroid_2.1&sid=s1".
		buyParams.append(PrefsHelper.getString(this, "pref.taobaoke_ttid", "&ttid=TTID_PLACEHOLDER"))
		.append("Android_" + AppUtil.getVersionName(this, "com.norlanix.mi")).append("&sid=").append(SessionUtil.getSessionId(this));

		inflater = getLayoutInflater();
		resources = getResources();
		goodsDao = new GoodsDao();
		imageUrlPrefix = PrefsHelper.getString(this, "pref.mmg_host_url_image_prefix", "http://img.shop.example/");
		// For version name 2.1 this gives "android_2.1_reader".
		visitorId = "android" + "_" + AppUtil.getVersionName(this, "com.norlanix.mi") + "_reader";
		pageViews = new LinkedList();
		loadedFlags = new HashMap();
		imageViews = new HashMap();

		/*
		 * 初始化  标题栏所展示内容
		 */
		titleView.setText("宝贝详情");

		// 从收藏进来
		if ("CollectionsActivity".equals(fromActivity)) {
			isCollection = true;
			collectionMap = new HashMap();
		}
		// 初始化当前显示的页面
		if (this.isCollection) { // 收藏情况下
			// Collection mode builds just one view, bound from the local database record of
			// goodsList[0]; if findById returns null, bindPageView only hides the loading views.
			if (this.startPosition >= 0 && this.startPosition <= goodsList.size()) {
				// #在收藏情况下, 分别为bottombar赋值
				currentItemView = inflater.inflate(R.layout.view_item_maindetail, null); // 加载模版布局
				pageViews.add(0, currentItemView);
				int goodsId = ((GoodsPo) goodsList.get(0)).getId();
				GoodsPo goodsPo = goodsDao.findById(goodsId);
				bindPageView(currentItemView, goodsPo, 0); // 绑定详情页面
			}
			currentIndex = 0;
		} else { // 首页情况下
			// 加载首页
			loadInitialPages();
			currentIndex = startPosition;
		}

		pageAdapter = new ImagePagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new MmgPageChangeListener(MmgDetailActivity.this));

		// Builds the bottom bar before the pager is moved, so it matches the first page shown.
		showPage(currentIndex);

		lastPosition = startPosition;
		viewPager.setCurrentItem(startPosition); // 显示哪一个详情

		backButton.setVisibility(View.VISIBLE); // 设置返回按钮的点击事件
		backButton.setOnClickListener(new MmgDetailCloseListener(MmgDetailActivity.this));
	}

	/**
	 * // 加载当前位置item
	 *
	 * @param position
	 *            item位置
	 */
	@SuppressWarnings("unchecked")
	private void loadPage(int position) { // 如果position在列表边界内或者没在加载下一页
		// Runs when position is in range or no next page is loading; only an out-of-range position
		// during a list request drops to the else branch.
		if ((position >= 0 && position <= goodsList.size()) || !this.loadingNext) {
			// #加载当前位置item
			loadedFlags.put(position, 1); // 将该位置对应的值设置为1, 表征已加载过

			// While fewer than three pages have views, a new view is inflated and position is
			// inserted so visiblePages stays sorted.
			if (visiblePages.size() < 3) { // 如果当前显示的页数小于3：初始化可见页的时候、可见页为一个页面
											// 或者 可见页为两个
				if (visiblePages.isEmpty())
					visiblePages.add(position);
				else if ((position < Integer.parseInt("" + visiblePages.get(0)))
						&& (visiblePages.size() == 1)) {
					int position0 = Integer.parseInt("" + visiblePages.get(0));
					visiblePages.clear();
					visiblePages.add(position);
					visiblePages.add(position0);

				} else if ((position >= Integer.parseInt("" + visiblePages.get(0)))
						&& (visiblePages.size() == 1)) { // 向右滑动
					visiblePages.add(position);
				} else if ((position < Integer.parseInt("" + visiblePages.get(0)))
						&& (visiblePages.size() == 2)) {
					int position0 = Integer.parseInt("" + visiblePages.get(0));
					int position1 = Integer.parseInt("" + visiblePages.get(1));
					// Drops the old slot at position so the insertion below replaces it instead of
					// shifting later pages.
					pageViews.remove(position);
					visiblePages.clear();
					visiblePages.add(position);
					visiblePages.add(position0);
					visiblePages.add(position1);
				} else if ((position < Integer.parseInt("" + visiblePages.get(1)))
						&& (visiblePages.size() == 2)) { // 向左滑动
					int position0 = Integer.parseInt("" + visiblePages.get(0));
					int position1 = Integer.parseInt("" + visiblePages.get(1));
					visiblePages.clear();
					visiblePages.add(position0);
					visiblePages.add(position);
					visiblePages.add(position1);
				} else if ((position > Integer.parseInt("" + visiblePages.get(1)))
						&& (visiblePages.size() == 2)) {
					visiblePages.add(position);
				}
				currentItemView = inflater.inflate(R.layout.view_item_maindetail, null);

			} else if ((position < Integer.parseInt("" + visiblePages.get(0)))
					&& (visiblePages.size() == 3)) {
				currentItemView = (View) pageViews.get(Integer.parseInt(""
						+ visiblePages.get(2)));
				this.hideImages();
				// 回收最右边的
				pageViews.remove(Integer.parseInt("" + visiblePages.get(2)));
				// The null placeholder keeps every later page at its own index.
				pageViews.add(Integer.parseInt("" + visiblePages.get(2)), null);

				pageViews.remove(position);
				int position0 = Integer.parseInt("" + visiblePages.get(0));
				int position1 = Integer.parseInt("" + visiblePages.get(1));
				visiblePages.clear();
				visiblePages.add(position);
				visiblePages.add(position0);
				visiblePages.add(position1);

			} else if ((visiblePages.size() == 3)
					&& (position > Integer.parseInt("" + visiblePages.get(2)))) {
				currentItemView = (View) pageViews.get(Integer.parseInt(""
						+ visiblePages.get(0)));
				this.hideImages();
				// 回收最左边的
				pageViews.remove(Integer.parseInt("" + visiblePages.get(0)));
				pageViews.add(Integer.parseInt("" + visiblePages.get(0)), null);
				// When position equals the list size there is no old slot to remove, since the
				// view is appended.
				if (pageViews.size() > position) {
					pageViews.remove(position);
				}

				int position0 = Integer.parseInt("" + visiblePages.get(1));
				int position1 = Integer.parseInt("" + visiblePages.get(2));
				visiblePages.clear();
				visiblePages.add(position0);
				visiblePages.add(position1);
				visiblePages.add(position);

			} else if ((position > Integer.parseInt("" + visiblePages.get(1)))
					&& (visiblePages.size() == 2)) {
				currentItemView = inflater.inflate(R.layout.view_item_maindetail, null);

				visiblePages.add(position);
			} else if ((position < Integer.parseInt("" + visiblePages.get(0)))
					&& (visiblePages.size() == 2)) {
				currentItemView = inflater.inflate(R.layout.view_item_maindetail, null);

				int position0 = Integer.parseInt("" + visiblePages.get(0));
				int position1 = Integer.parseInt("" + visiblePages.get(1));
				visiblePages.clear();
				visiblePages.add(position);
				visiblePages.add(position0);
				visiblePages.add(position1);
			}
			// Inserts the new or reused view at its page index; the removals above keep the list
			// aligned.
			pageViews.add(position, currentItemView);

			// Page 0 and pages past the list keep a hidden view, e.g. startPosition 1 leaves page
			// 0 blank.
			if (position - 1 < 0 || position > goodsList.size()) {
				currentItemView.setVisibility(View.GONE);
				return;
			}

			GoodsPo goodsPo = (GoodsPo) goodsList.get(position - 1);
			currentItemView.setVisibility(View.VISIBLE);

			// 取得商品ID
			int gId = goodsPo.getId();
			/**
			 * 从网络获取某一件宝贝的相关信息
			 */
			if (isConnected) {
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append("http://www.shop.example/api.php/open/goods/show/").append(
						String.valueOf(gId))
						.append("?vvid=").append(visitorId);
				new HttpRequest(MmgDetailActivity.this, stringBuffer.toString(), new GoodsInfoCallback(MmgDetailActivity.this,
								position));
			}
			else {
				ToastHelper.showToast(this,getString(R.string.text_nonetwork));
			}
		} else {
			// No view is added for this page; the user only sees the loading text.
			MessageSender.send(uiHandler, 20, getString(R.string.text_loading));
		}
	}

	/**
	 * 绑定每一页中的数据
	 *
	 * @param pageView
	 *            页面布局 R.layout.view_item_maindetail
	 * @param goodsPo
	 *            对应的GoodsPo对象
	 * @param index
	 *            当前的索引
	 */
	@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
	final void bindPageView(View pageView, GoodsPo goodsPo, int index) {

		// 如果类不为null
		if (goodsPo != null) {

			TextView contentTextView;// 详情页中的文字
			TextView likeNumTextView;// 详情页下面点赞数
			TextView talkNumTextView;// 详情页下面评论数
			TextView fromTextView;// 详情页来自于哪里
			TextView talkTopBgView; // 详情页下面背景图片
			RelativeLayout buyLayout; // 整个购买页
            ScrollView scrollView;

            // The item layout root must be a ScrollView; a reused view keeps its old offset, so it
            // is reset to the top.
            scrollView = (ScrollView) pageView;

            // 滚动到最顶部
            scrollView.scrollTo(0,0);

            likeNumTextView = (TextView) pageView.findViewById(R.id.text_like_num);
			talkNumTextView = (TextView) pageView.findViewById(R.id.text_talk_num);
			contentTextView = (TextView) pageView.findViewById(R.id.content_main_detail);
			fromTextView = (TextView) pageView.findViewById(R.id.from_main_detail);
			talkTopBgView = (TextView) pageView.findViewById(R.id.text_talk_top_bg);
			buyLayout = (RelativeLayout) pageView.findViewById(R.id.layout_buy);

			// The leading space separates the count from the icon beside it.
			likeNumTextView.setText(" " + goodsPo.getLoveNum());
			talkNumTextView.setText(" " + goodsPo.getCommentNum());

			fromTextView.setVisibility(View.GONE);
			buyLayout.setVisibility(View.VISIBLE);
			talkTopBgView.setBackgroundResource(R.drawable.bg_talk_top2); // 点赞评论部分的背景图片
			String content = goodsPo.getName();
			if (!TextUtil.isEmpty(content)) { // 如果内容不为空的话
				contentTextView.setText(content);
				contentTextView.setVisibility(View.VISIBLE);
			} else {
				contentTextView.setVisibility(View.GONE);
			}

			// 获取指定位置的页面view
			View detailItemView = (View) pageViews.get(index);

			if (null != detailItemView) {
				/*
				 * 加载时的布局
				 */
				View loadingPageView = (View) pageViews.get(index);
				ImageView infoLoadingView = (ImageView) loadingPageView
						.findViewById(R.id.image_loading);
				TextView noContentText = (TextView) loadingPageView
						.findViewById(R.id.text_nocontent);
				infoLoadingView.setVisibility(View.VISIBLE);
				noContentText.setText(resources.getString(R.string.text_loading));
				noContentText.setVisibility(View.VISIBLE);

				// 获取价格和淘宝客链接
				String price = new StringBuilder(String.valueOf(goodsPo.getPrice()))
						.toString();
				String taobaokeUrl = goodsPo.getUrl();

				RelativeLayout detailBuyLayout = (RelativeLayout) detailItemView
						.findViewById(R.id.layout_buy);
				if (detailBuyLayout.getVisibility() == View.VISIBLE) {
					TextView priceTextView = (TextView) detailItemView
							.findViewById(R.id.text_price);

					// Offline, the price label shows placeholder text instead of a price.
					if (this.isConnected)
						priceTextView.setText("￥" + price);
					else
						priceTextView.setText("没数据");

					// 点击购买的事件
					detailBuyLayout.setOnClickListener(new BuyClickListener(this, taobaokeUrl));
				}
				LinearLayout detailContainer = (LinearLayout) detailItemView
						.findViewById(R.id.detailContainer_main_detail);
				// The detail child is inflated once per page view and reused on later binds.
				View childContainer = detailContainer.getChildAt(0);

				if (childContainer == null) { // 为空的话
					childContainer = inflater.inflate(R.layout.listitem_main_detail, null);
					detailContainer.addView(childContainer);
				}
				View contentLayout = childContainer
						.findViewById(R.id.layout_itme_desc);
				contentLayout.setVisibility(View.VISIBLE);
				View imageLayout = childContainer
						.findViewById(R.id.layout_item_content);
				// The image layout stays hidden until showLoadedImage swaps it with the text
				// layout.
				imageLayout.setVisibility(View.GONE);

				ImageView imageView = (ImageView) childContainer
						.findViewById(R.id.imageview_listitem_main_detail);
				imageView.setBackgroundResource(R.drawable.bg_loading_bigimg);
				// Resetting to WRAP_CONTENT undoes the sizing showLoadedImage applied for the
				// previous goods in this view.
				ViewGroup.LayoutParams imgLayout = imageView.getLayoutParams();
				imgLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				imgLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				imageView.setLayoutParams(imgLayout);
				imageView.setVisibility(View.GONE);
				TextView contentView = (TextView) childContainer
						.findViewById(R.id.info_listitem_main_detail);

				String contentStr = goodsPo.getDescription();

				if (TextUtil.isNotEmpty(contentStr)) {
					// Parsed twice: the first pass turns escaped entities into markup and the
					// second renders it. For example, "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>",
					// then bold x.
					Spanned spanned = Html.fromHtml(contentStr);
					contentView.setText(Html.fromHtml(spanned.toString()));
				} else {
					contentView.setVisibility(View.GONE);
				}

				// Keyed by page index, matching the "view" + index tag given to ImageLoadTask.
				imageViews.put(index, childContainer);

				detailContainer.setVisibility(View.VISIBLE);
				infoLoadingView.setVisibility(View.GONE);
				noContentText.setVisibility(View.GONE);

				// load image.
				String imagePath = goodsPo.getPic();
				// With no storage directory, no image is downloaded and the page keeps its text.
				String imageRootDir = StorageHelper.getStorageDir(this, null);

				if (imageRootDir != null && imagePath != null && imagePath.length() > 0) {
					// resrouce image path.
					String imgDir = imagePath.substring(0, imagePath.lastIndexOf("/") + 1);
					String imgName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
					// A name without a dot is used whole.
					if (-1 == imgName.indexOf("!") && -1 != imgName.lastIndexOf(".")) {
						imgName = imgName.substring(0, imgName.lastIndexOf("."));
					}
					// resource image url Path.
					String imgUrl = imageUrlPrefix.concat(imagePath);
					// resource image save path.
					String imageSavePath = imageRootDir.concat(IMAGE_DIR).concat(imgDir);
					// The tag carries the page index, and the connection flag is passed through to
					// the task.
					new ImageLoadTask(imgUrl, imageSavePath, imgName, imageHandler,
							"view" + index, this.isConnected).start();
				}
			}
		} else { // #goodsPo为null
			// Only the loading views are hidden; text from a previous binding stays.
			View loadingPageView = (View) pageViews.get(index);// 获取指定位置view
			ImageView infoLoadingView = (ImageView) loadingPageView.findViewById(R.id.image_loading);
			TextView noContentText = (TextView) loadingPageView.findViewById(R.id.text_nocontent);
			infoLoadingView.setVisibility(View.GONE);
			noContentText.setVisibility(View.GONE);
		}
	}

	/**
	 * 页面切换时加载相邻的页面
	 *
	 * @param previousPosition
	 *            切换前的位置
	 * @param position
	 *            切换后的位置
	 */
	void changePage(int previousPosition, int position) {
		// Only the direction matters; equal positions just refresh the adapter.
		if (position < previousPosition) { // 向左滑动
			lastPosition = position;
			currentIndex--;
			showPage(currentIndex);
			Integer loaded = (Integer) loadedFlags.get(currentIndex);
			if (null == loaded || 0 == loaded) {
				loadPage(currentIndex);
			}
			// Loads the page before the new current one if it was never loaded or its view slot is
			// null, so one neighbour is ready.
			int previousIndex = currentIndex - 1;
			Integer previousLoaded = (Integer) loadedFlags.get(previousIndex);
			boolean needLoad = previousIndex >= 0 && previousIndex < pageViews.size()
					&& pageViews.get(previousIndex) == null;
			if ((previousIndex >= 0 && (previousLoaded == null || previousLoaded == 0)) || needLoad) {
				loadPage(previousIndex);
			}
		} else if (position > previousPosition) { // 向右滑动
			scrollToNextPage(position);
		}
		// Refreshes the adapter after pageViews changed.
		pageAdapter.refresh();
	}

	/**
	 * 图片下载完成后显示图片
	 *
	 * @param data
	 *            下载任务返回的数据
	 * @param filePath
	 *            图片的本地路径
	 */
	@SuppressWarnings("deprecation")
	void showLoadedImage(Bundle data, String filePath) {
		if (data.containsKey("downimg_tag")) {
			String tag = data.getString("downimg_tag");
			// Reads the number after "view" in the tag, e.g. "view7" gives page 7.
			int index = Integer.parseInt(tag.substring(tag.indexOf("view") + 4));
			// 只处理当前页及相邻两页
			if (index >= currentIndex - 1 && index <= currentIndex + 1) {
				View itemView = (View) imageViews.get(index);
				ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview_listitem_main_detail);
				imageView.setVisibility(View.VISIBLE);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inTempStorage = new byte[32768];
				// Decodes at a quarter of each side, e.g. an 800x600 file gives a 200x150 bitmap.
				options.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
				if (new File(filePath).isFile() && bitmap != null) {
					// 按图片宽高比缩放到指定宽度
					ViewGroup.LayoutParams imgLayout = imageView.getLayoutParams();
					float imageWidth = getResources().getDimension(R.dimen.item_image_width);
					// Example: a 200x150 bitmap and a 400 px item width give scale 0.5, so the
					// view is 400x300.
					float scale = bitmap.getWidth() / imageWidth;
					imgLayout.height = (int) (bitmap.getHeight() / scale);
					imgLayout.width = (int) imageWidth;
					imageView.setLayoutParams(imgLayout);
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				ImagePo imagePo = new ImagePo();
				String serverPath = data.getString("downimg_serverpath");
				String localPath = data.getString("downimg_localpath");
				String fileName = data.getString("downimg_filename");
				imagePo.setServerPath(serverPath);
				imagePo.setLocalPath(localPath);
				imagePo.setFileName(fileName);
				// Tapping the image opens it with its server path, local path and file name.
				imageView.setOnClickListener(new ImageClickListener(this, imagePo));
				itemView.findViewById(R.id.layout_itme_desc).setVisibility(View.GONE);
				itemView.findViewById(R.id.layout_item_content).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 取消收藏
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void cancelCollection(GoodsPo goodsPo) {
		goodsDao.uncollect(goodsPo);
		MessageSender.send(uiHandler, 20, "取消收藏成功!");
		// Item 1 of the bar is action type 2, since showPage starts at type 1; setting KEYS[4] to
		// "0" switches it off.
		OauthImageAdapter adapter = (OauthImageAdapter) bottomGrid.getAdapter();
		((HashMap) adapter.getItem(1)).put(OauthImageAdapter.KEYS[4], "0");
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点赞
	 */
	void likeGoods(GoodsPo goodsPo, int position) {
		// Does nothing if the goods is already liked; markGoods is called with 0 here and with 1
		// when collecting.
		if (1 != goodsPo.getIsLiked()) {
			goodsDao.markGoods(goodsPo, 0);
			MessageSender.send(uiHandler, 23, position, goodsPo);
			MessageSender.send(uiHandler, 20, "喜欢【" + TextUtil.ellipsize(goodsPo.getName(), 10) + "】成功!");
		}
	}

	/**
	 * 将新加载的宝贝加入列表
	 */
	@SuppressWarnings("unchecked")
	void appendGoods(ArrayList list) {
		// A null or empty list changes nothing.
		if (list != null && list.size() > 0) {
			int size = goodsList.size();
			for (int i = 0; i < list.size(); i++) {
				// Marks the pages of the new entries as not loaded; page p shows goodsList[p - 1], so
				// 10 existing goods and 5 new ones set keys 11 to 15 to 0.
				loadedFlags.put(size + i + 1, 0);
			}
			goodsList.addAll(list);
			// allGoods gets the same entries, but from appended pages only.
			allGoods.addAll(list);
		}
	}

	/**
	 * 显示底部开始界面
	 *
	 * @param position
	 *              image index.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	final void showPage(int position) { // 如果超出边界的话
		// position equal to the list size is allowed and maps to the last item.
		if (position < 0 || position > goodsList.size()) {
			return;
		}

		int listPosition;

		// Page 0 and collection mode both use goodsList[0].
		if ((this.isCollection) || (position <= 0)) { // 收藏或者当前页<=0的话
			listPosition = 0;
		} else { // 当前页>0且不是收藏情况的话
			listPosition = position - 1; // 底部item的位置=当前页的位置-1
		}

		GoodsPo goodsPo = (GoodsPo) goodsList.get(listPosition);
		// Refreshes like and collect state from the database until the item reports it is loaded,
		// except when opened from collections.
		if (!goodsPo.isStatusLoaded() && !"CollectionsActivity".equals(fromActivity)) {
			goodsDao.refresh(goodsPo);
			if (goodsPo.getIsLiked() == 1) {
				MessageSender.send(uiHandler, 23, listPosition, goodsPo);
			}
		}

		ArrayList data = new ArrayList();
		if (ACTION_ICONS.length > 0) {
			// Index 0 is not added as an item, so with 4 icons the bar gets types 1 to 3.
			for (int actionType = 1; actionType < ACTION_ICONS.length; actionType++) { // 从1开始, 初始化底部栏各项
				HashMap item = new HashMap();
				item.put(OauthImageAdapter.KEYS[0], String.valueOf(actionType));// 放入类型
				item.put(OauthImageAdapter.KEYS[1], String.valueOf(ACTION_ICONS[actionType]));// 放入图标id
				item.put(OauthImageAdapter.KEYS[2],String.valueOf(ACTION_ICONS_ON[actionType]));// 放入图标点击时的图标id
				item.put(OauthImageAdapter.KEYS[4], "0");

				// KEYS[4] "1" marks type 1 as liked or type 2 as collected, so its icon starts
				// switched on.
				if ((1 == actionType) && (1 == goodsPo.getIsLiked())) { // 点赞图标
					item.put(OauthImageAdapter.KEYS[4], "1");
				} else if ((2 == actionType) && (1 == goodsPo.getIsCollected())) {
					item.put(OauthImageAdapter.KEYS[4], "1");
				}
				data.add(item);
			}
		}

		// The width of the first on-state icon sets the item size for every bar icon.
		Bitmap iconBitmap = BitmapFactory.decodeResource(this.resources,
				ACTION_ICONS_ON[0]);

		OauthImageAdapter adapter = new OauthImageAdapter(this, data,iconBitmap.getWidth()); // 设置图标适配器
		bottomGrid.setAdapter(adapter); // 设置GridView适配器
		// The listener is bound to this goods and list position and is replaced on every showPage.
		bottomGrid.setOnItemClickListener(new GoodsActionListener(this, goodsPo, listPosition)); // 设置GridView点击事件监听器

	}

	/**
	 * 打开分享方式选择页面
	 *
	 * @param goodsId
	 *            宝贝ID
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void showShareSelector(int goodsId) {
		// Records analytics event "4" before opening the share selector.
		MobclickAgent.onEvent(this, "4");
		ArrayList list = new ArrayList();
		MiMiGoShareItemPo sinaItem = new MiMiGoShareItemPo();
		sinaItem.setType("sina");
		sinaItem.setTitle("新浪分享");
		MiMiGoShareItemPo tencentItem = new MiMiGoShareItemPo();
		tencentItem.setType("tencent");
		tencentItem.setTitle("腾讯分享");
		list.add(sinaItem);
		list.add(tencentItem);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("data", list);
		bundle.putString("titleName", "选择分享");
		// The id travels as "remark" and comes back in onActivityResult to build the share URL.
		bundle.putString("remark", String.valueOf(goodsId));
		ActivityNavigator.startActivityForResultWithFade(this, MiMiGoShareSelectAct.class, 9251, bundle);
	}

	/**
	 * 收藏
	 */
	void collectGoods(GoodsPo goodsPo) {
		// Does nothing if already collected; message 24 carries no data.
		if (1 != goodsPo.getIsCollected()) {
			goodsDao.markGoods(goodsPo, 1);
			MessageSender.send(uiHandler, 24);
			MessageSender.send(uiHandler, 20, "收藏【" + TextUtil.ellipsize(goodsPo.getName(), 10) + "】成功!");
		}
	}

	/**
	 * 滚动到下一页事件
	 * @param pageIndex
	 */
	final void scrollToNextPage(int pageIndex) {
		// currentIndex moves by one whatever pageIndex is, like the left branch of changePage.
		lastPosition = pageIndex;
		currentIndex++;

		showPage(this.currentIndex);

		Integer loaded = (Integer)loadedFlags.get(currentIndex);
		boolean needLoad = false;
		if(null == loaded || 0 == loaded){
			loadPage(currentIndex);
		}
		int nextIndex = currentIndex + 1;
		loaded = (Integer)loadedFlags.get(nextIndex);
		// The next page is loaded again if its view slot is null, even when it was marked loaded.
		if(nextIndex >= 0 && nextIndex < pageViews.size() && pageViews.get(nextIndex) == null)
			needLoad = true;
		if((nextIndex >= 0 && (loaded == null || loaded == 0)) || needLoad)loadPage(nextIndex);
		// Starts a list request near the end: with 10 goods, reaching page 8 starts it, unless in
		// collection mode, out of pages or already loading.
		if(currentIndex >= goodsList.size() - 2 && !isCollection && !noMorePages && !this.loadingNext){
			loadNextPage();
		  }
	}


	/**
	 * 加载初始页面
	 */
	@SuppressWarnings("unchecked")
	private void loadInitialPages() {
        // Pads startPosition - 1 nulls so loadPage inserts at the right index; e.g. start 5 puts
        // nulls at 0 to 3, then views at 4, 5 and 6.
        for(int i = 0; i < startPosition - 1; i++)
        	pageViews.add(null);

		if (startPosition > 0) {
			Log.i("MmgDetailActivity", "加载前一页..");
			loadPage(startPosition - 1);
        }
        if (startPosition >= 0 && startPosition <= goodsList.size()) {
        	Log.i("MmgDetailActivity", "加载当前页..");
        	loadPage(startPosition);
        }
        // Starting past the end of the list asks the server for more goods instead of loading a
        // neighbour.
        if (startPosition <= goodsList.size()) {
        	Log.i("MmgDetailActivity", "加载后一页..");
            loadPage(startPosition + 1);
        } else if (!isCollection) {
        	loadNextPage();
        }
	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// Set before the request so scrollToNextPage and loadPage do not start another one.
		// Offline no request is made, so it is cleared again and a later swipe asks once more.
		loadingNext = true;
        if (isConnected)
            requestNextPageData();
        else {
            MessageSender.send(uiHandler, 20, getString(R.string.text_nonetwork));
            loadingNext = false;
        }
	}

	/**
	 * 请求下一页的数据
	 */
	final void requestNextPageData() {
		// Asks for the next page of 10 goods, newest first; InfoLoadCallback handles the response.
		StringBuffer url = new StringBuffer();
        url.append("http://www.shop.example/api.php/open/goods_search/goods?vvid=").append(visitorId).append("&page=")
       .append(pageNo + 1).append("&page_num=10&order=new");
        Log.i("MmgDetailActivity", "请求下一页url: " + url.toString());
        new HttpRequest(this, url.toString(), new InfoLoadCallback(MmgDetailActivity.this));
	}

	/**
	 * Called on every page selection: drops the soft image cache and asks the VM to free memory,
	 * as the image library's pager does.
	 */
	void resetPageState() {
		// The static cache may not exist yet, so it is cleared only when present.
		if (SoftCache.instance != null) {
			SoftCache.instance.entries.clear();
		}
		System.gc();
	}

	/**
	 * 隐藏图片
	 */
	private void hideImages(){
		// loadPage sets currentItemView to the view being reused before calling this, so old
		// images do not show on the new page.
		LinearLayout detailContainer = (LinearLayout)currentItemView.findViewById(R.id.detailContainer_main_detail);
		int imgCount = detailContainer.getChildCount();

		for(int i = 0; i < imgCount; i++){
			View imgContainer = detailContainer.getChildAt(i);
			if(imgContainer != null){
				ImageView imgView = (ImageView)imgContainer.findViewById(R.id.imageview_listitem_main_detail);
				imgView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 关闭当前Activity
	 */
	final void closeDetail(){
		// A result is set only when opened from collections; otherwise the activity just finishes.
		if("CollectionsActivity".equals(fromActivity)){
			Intent actionData = getIntent();
			// The goods on screen is goodsList[0] in collection mode, else goodsList[currentIndex
			// - 1].
			int index = 0;
			if(isCollection){
				index = 0;
			}else{
			if(currentIndex > 0)
				index = currentIndex - 1;
			}
		    GoodsPo item = (GoodsPo) goodsList.get(index);

            // If the item is no longer collected, result 61 is set with the starting Intent before
            // finishing.
            if(item.getIsCollected() == 0)
                 setResult(61, actionData);
            finish();
   	    }else
   	    	finish();
	}


	@Override
	public final void onBackKeyPressed() {
		// The back key goes through closeDetail, so the collections result is set as well.
		closeDetail();
	}

	@Override
	public final void onSetup() {


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches request 9251 from showShareSelector; any other request or result code is
		// ignored.
		if(9251 == requestCode && 9250 == resultCode){
		   if(data != null){
			  final String shareType = data.getStringExtra(ShareItemAdapter.keys[0]);
			  String goodsId = data.getStringExtra("remark");
			  String title = null;
			  // An unknown share type leaves the title null.
			  if("tencent".equals(shareType))
			      title = "QQ微博分享";
			  else if("sina".equals(shareType))
				  title = "新浪微博分享";
			  // Builds /v1/share/goods/{id}/{type} with the vvid query on the API base and opens
			  // it in the share web view.
			  String shareUrl = "http://www.shop.example/api.php".concat("/v1/share/goods/")
			  .concat(new StringBuilder(String.valueOf(goodsId)).append("/").toString())
			  .concat(shareType)
			  .concat("?vvid=android_")
			  .concat(AppUtil.getVersionName(MmgDetailActivity.this, "com.norlanix.mi"))
			  .concat("_reader") ;

			  Bundle extras = new Bundle();
			  extras.putString(MiMiGoShareWebView.EXTRA_URL, shareUrl);
			  extras.putString(MiMiGoShareWebView.EXTRA_TITLE, title);
              ActivityNavigator.startActivityForResultWithFade(this, MiMiGoShareWebView.class,
  					1, extras);
		   }

		}

	}
}
