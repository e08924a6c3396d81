/*
 * Pager of full info details. initData reads the list, the start position and the paging keys from
 * the intent; initViews builds one page per info plus two hidden pages and loads the pages around
 * the start. loadPage fills a page from the stored detail rows or requests them, and
 * DetailLoadCallback returns rows through messageHandler to fillDetails; each row's picture
 * downloads via ImageLoadTask back to showLoadedImage. Page changes call changePage, and moving
 * forward may fetch more infos through requestNextPage, which switches between database and server
 * by source and the lastupdate bounds. New infos, like counts and comment counts are broadcast to
 * the main list.
 */
package com.norlanix.mi.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.InfoDetailDao;
import com.norlanix.mi.pageradapter.ImagePagerAdapter;
import com.norlanix.mi.po.ImagePo;
import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐趣详情页: one pager page per info of the list it was opened with. Page 0 and the page after the
 * last info are hidden bounce pages; page i shows infoList[i - 1]. Opened from the favourites it
 * shows the one info on page 0.
 */
public class MainDetailActivity extends BaseActivity {

	static final String DETAIL_URL = "http://api.news.example:8080/info_detail.php?info_id=";
	static final String LIKE_URL = "http://api.news.example:8080/info.php?act=like&id=";

	/**
	 * True when opened from the favourites: one page, no paging.
	 */
	boolean fromCollections = false;
	/** True once the server has no more items. */
	boolean noMorePages = false;
	boolean loading = false; // 是否正在加载下一页
	int currentPage; // 当前页的索引
	int lastPage;
	int selectedPage = 0;
	/**
	 * The pager index to open on: the list position plus one for the leading hidden page, or 0
	 * from the favourites.
	 */
	int startPosition;
	long lastShownTime;
	String fromActivity;
	int groupPosition = -1;
	int typeId;
	String source;
	/**
	 * These lastupdate bounds decide when paging moves from the server back to the database.
	 * parseInfoList parses them as integers.
	 */
	String maxLocalLastupdate;
	String minServerLastupdate;
	ArrayList infoList = new ArrayList();
	String imagePrefix;
	InfoDao infoDao;
	LayoutInflater inflater;

	LinkedList<View> pageViews = new LinkedList<View>();
	/**
	 * Per page: 1 once loadPage has run, 0 for the pages of newly appended infos, and no entry for
	 * a page never loaded.
	 */
	HashMap<Integer, Integer> pageLoaded = new HashMap<Integer, Integer>();
	/** Detail rows waiting for their picture, by ImageLoadTask tag. */
	HashMap<String, View> rowViews = new HashMap<String, View>();
	/**
	 * Every GIF view shown so far, so stopGifs can stop them all.
	 */
	ArrayList<GifView> gifViews = new ArrayList<GifView>();
	ImagePagerAdapter pageAdapter;

	ViewPager viewPager;
	GridView bottomGrid;
	TextView titleView;
	Button backButton;

	Handler messageHandler = new DetailUpdateHandler(this);
	Handler imageHandler = new DetailHandler(this);

	@Override
	public final void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("infolist"))
			infoList = bundle.getParcelableArrayList("infolist");
		if (bundle.containsKey("position"))
			startPosition = bundle.getInt("position") + 1;
		if (bundle.containsKey("from_activity"))
			fromActivity = bundle.getString("from_activity");
		if (bundle.containsKey("grouposition"))
			groupPosition = bundle.getInt("grouposition");
		if (bundle.containsKey("typeid"))
			typeId = bundle.getInt("typeid");
		if (bundle.containsKey("source"))
			source = bundle.getString("source");
		if (bundle.containsKey("max_local_lastupdate"))
			maxLocalLastupdate = bundle.getString("max_local_lastupdate");
		if (bundle.containsKey("min_server_lastupdate"))
			minServerLastupdate = bundle.getString("min_server_lastupdate");
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_main_detail);
		titleView = (TextView) findViewById(R.id.text_titlebar);
		bottomGrid = (GridView) findViewById(R.id.bottombar_main_detail);
		viewPager = (ViewPager) findViewById(R.id.viewPager_main_detail);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		inflater = getLayoutInflater();
		infoDao = new InfoDao();
		imagePrefix = PrefsHelper.getString(this, "pref.host_url_image_prefix", "http://img.news.example/");
		titleView.setText(getString(R.string.text_detail_title));

		if ("CollectionsActivity".equals(fromActivity)) {
			// 从收藏进来: one page, no paging
			fromCollections = true;
			// From the favourites, the single info sits on page 0, because listPosition maps every
			// page to index 0.
			startPosition = 0;
			pageViews.add(inflater.inflate(R.layout.view_item_maindetail, null));
			loadPage(0);
		} else {
			ensurePages();
			// Example: at startPosition 3, pages 2, 3 and 4 load. At startPosition 1, page 0 is
			// loaded too, which only hides it.
			for (int page = startPosition - 1; page <= startPosition + 1; page++) {
				if (page >= 0 && page < pageViews.size()) {
					loadPage(page);
				}
			}
		}
		currentPage = startPosition;

		// The adapter is created only after the pages exist. ensurePages above therefore skipped
		// its refresh, since pageAdapter was still null.
		pageAdapter = new ImagePagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new MainDetailPageListener(this));
		showBar(currentPage);
		lastPage = startPosition;
		viewPager.setCurrentItem(startPosition);
		// If the start is already near the end of the list, checkNextPage may fetch more infos
		// straight away.
		checkNextPage();

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Adds a page for each info that has none yet, keeping one hidden page after the last info.
	 */
	private void ensurePages() {
		boolean added = false;
		// Example: 5 infos need 7 pages (0, then 1 to 5, then 6). The loop adds pages until there
		// are 7, and the adapter refreshes only if a page was added.
		while (pageViews.size() < infoList.size() + 2) {
			pageViews.add(inflater.inflate(R.layout.view_item_maindetail, null));
			added = true;
		}
		if (added && pageAdapter != null) {
			pageAdapter.refresh();
		}
	}

	/** Index in infoList of a page. */
	private int listPosition(int page) {
		// From the favourites there is one page and one info, so both map to 0. Otherwise pages
		// and list positions differ by the leading hidden page.
		return "CollectionsActivity".equals(fromActivity) ? 0 : page - 1;
	}

	/** Page of an index in infoList. */
	private int pageOf(int listPosition) {
		return "CollectionsActivity".equals(fromActivity) ? 0 : listPosition + 1;
	}

	/**
	 * Binds a page to its info and loads its detail rows: from the database, else from the server.
	 */
	private void loadPage(int page) {
		// The page is marked loaded before any early return, so changePage and advancePage do not
		// retry a hidden page.
		pageLoaded.put(page, 1);
		View pageView = pageViews.get(page);
		int index = listPosition(page);
		// Out-of-range pages are the hidden ends: page 0 (index -1) and the page after the last
		// info.
		if (index < 0 || index >= infoList.size()) {
			pageView.setVisibility(View.GONE);
			return;
		}
		pageView.setVisibility(View.VISIBLE);
		InfoPo info = (InfoPo) infoList.get(index);
		// The list may hold an older copy: counts and own like/collect state come from tb_info.
		InfoPo stored = InfoDao.getInfoById(String.valueOf(info.getId()));
		if (stored != null) {
			info.setFav(stored.getFav());
			info.setCommentCount(stored.getCommentCount());
			info.setIsLiked(stored.getIsLiked());
			info.setIsCollected(stored.getIsCollected());
		}
		((TextView) pageView.findViewById(R.id.text_like_num)).setText(" " + info.getFav());
		((TextView) pageView.findViewById(R.id.text_talk_num)).setText(" " + info.getCommentCount());
		((TextView) pageView.findViewById(R.id.content_main_detail)).setText(info.getTitle());
		((TextView) pageView.findViewById(R.id.from_main_detail)).setText(info.getSource());
		// The buy bar stays hidden until fillDetails finds a row with a buy link.
		pageView.findViewById(R.id.layout_buy).setVisibility(View.GONE);
		pageView.findViewById(R.id.image_loading).setVisibility(View.VISIBLE);
		TextView noContent = (TextView) pageView.findViewById(R.id.text_nocontent);
		noContent.setText(getString(R.string.text_loading));
		noContent.setVisibility(View.VISIBLE);

		// Stored rows are used before the network. A request is made only when the database has
		// none and the device is online.
		ArrayList details = InfoDetailDao.getDetailsByInfoId(info.getId());
		if (details.size() > 0) {
			fillDetails(page, details);
		} else if (isConnected) {
			new HttpRequest(this, DETAIL_URL + info.getId(), new DetailLoadCallback(this, info.getId(), page));
		} else {
			pageView.findViewById(R.id.image_loading).setVisibility(View.GONE);
			noContent.setText(getString(R.string.text_nonetwork));
			MessageSender.send(messageHandler, 20, getString(R.string.text_nonetwork));
		}
	}

	/**
	 * 解析并保存详情列表
	 */
	ArrayList parseDetails(String json, int infoId) throws JSONException {
		ArrayList list = new ArrayList();
		// Each parsed row is saved before it is returned, so later loads find it in the database.
		// Null or empty input gives an empty list.
		if (json != null && !"".equals(json)) {
			JSONArray array = new JSONArray(json);
			InfoDetailDao detailDao = new InfoDetailDao();
			for (int i = 0; i < array.length(); i++) {
				InfoDetailPo po = InfoDetailPo.fromJson(array.getJSONObject(i), infoId);
				detailDao.saveDetail(po);
				list.add(po);
			}
		}
		return list;
	}

	/**
	 * Shows the detail rows of a page and starts their pictures.
	 */
	void fillDetails(int page, ArrayList details) {
		// A page index past the current pages is ignored.
		if (page >= pageViews.size()) {
			return;
		}
		View pageView = pageViews.get(page);
		LinearLayout container = (LinearLayout) pageView.findViewById(R.id.detailContainer_main_detail);
		// Rows are rebuilt from scratch, so filling the same page twice does not duplicate them.
		container.removeAllViews();
		pageView.findViewById(R.id.image_loading).setVisibility(View.GONE);
		TextView noContent = (TextView) pageView.findViewById(R.id.text_nocontent);
		if (details == null || details.size() == 0) {
			noContent.setText(getString(R.string.text_nocontent));
			return;
		}
		noContent.setVisibility(View.GONE);
		String storageDir = StorageHelper.getStorageDir(this, null);
		for (int i = 0; i < details.size(); i++) {
			InfoDetailPo detail = (InfoDetailPo) details.get(i);
			View row = inflater.inflate(R.layout.listitem_main_detail, null);
			container.addView(row);
			TextView intro = (TextView) row.findViewById(R.id.info_listitem_main_detail);
			if (TextUtil.isNotEmpty(detail.getIntro())) {
				intro.setText(Html.fromHtml(detail.getIntro()));
			} else {
				intro.setVisibility(View.GONE);
			}
			// Any row with a buy link shows the page's buy bar. With several such rows, the last
			// one's price and link are kept.
			if (TextUtil.isNotEmpty(detail.getTaobaoUrl())) {
				View buy = pageView.findViewById(R.id.layout_buy);
				buy.setVisibility(View.VISIBLE);
				((TextView) pageView.findViewById(R.id.text_price)).setText("￥" + detail.getTaobaoPrice());
				buy.setOnClickListener(new MainDetailTaobaoClickListener(this, detail.getTaobaoUrl()));
			}
			String img = detail.getImg();
			// A picture needs storage and an extension after the last slash: "x/y/z.png" is saved
			// under IMAGE_DIR + "x/y/" as "z". A path such as "x.y/z" has no extension, so the row
			// hides its description layout instead.
			if (storageDir != null && TextUtil.isNotEmpty(img) && img.lastIndexOf(".") > img.lastIndexOf("/")) {
				String imgDir = img.substring(0, img.lastIndexOf("/") + 1);
				String imgName = img.substring(img.lastIndexOf("/") + 1, img.lastIndexOf("."));
				// The tag "view<page>_<row>", for example "view2_0", keys rowViews so that
				// showLoadedImage can find the row.
				String tag = "view" + page + "_" + i;
				rowViews.put(tag, row);
				new ImageLoadTask(imagePrefix + img, storageDir + IMAGE_DIR + imgDir, imgName, imageHandler, tag,
						isConnected).start();
			} else {
				row.findViewById(R.id.layout_itme_desc).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 图片下载完成后显示图片: a GIF in the GIF view (a tap plays it), any other picture in the image
	 * view (a tap opens the big picture).
	 */
	void showLoadedImage(Message msg) {
		Bundle data = msg.getData();
		// The row is removed from rowViews whether or not the file exists, so each tag is handled
		// once.
		View row = rowViews.remove(data.getString("downimg_tag"));
		String filePath = (String) msg.obj;
		if (row == null || !new File(filePath).isFile()) {
			return;
		}
		String serverPath = data.getString("downimg_serverpath");
		// The server path's extension decides whether the picture is a GIF; the file's content is
		// not checked.
		if (serverPath.toLowerCase().endsWith(".gif")) {
			GifView gifView = (GifView) row.findViewById(R.id.gif_listitem_main_detail);
			gifView.setGifFile(filePath);
			gifView.setVisibility(View.VISIBLE);
			gifView.setOnClickListener(new GifClickListener(this));
			gifViews.add(gifView);
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap == null) {
				return;
			}
			ImageView imageView = (ImageView) row.findViewById(R.id.imageview_listitem_main_detail);
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			ImagePo imagePo = new ImagePo();
			imagePo.setServerPath(serverPath);
			imagePo.setLocalPath(data.getString("downimg_localpath"));
			imagePo.setFileName(data.getString("downimg_filename"));
			imageView.setOnClickListener(new ImageClickListener(this, imagePo));
		}
		row.findViewById(R.id.layout_itme_desc).setVisibility(View.GONE);
		row.findViewById(R.id.layout_item_content).setVisibility(View.VISIBLE);
	}

	/**
	 * 底部操作栏: 0 comment, 1 like, 2 collect, 3 share, for the info of the given page.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	final void showBar(int page) {
		// Hidden pages have no info and leave the previous bar in place.
		int index = listPosition(page);
		if (index < 0 || index >= infoList.size()) {
			return;
		}
		InfoPo info = (InfoPo) infoList.get(index);
		ArrayList data = new ArrayList();
		for (int i = 0; i < ACTION_ICONS.length; i++) {
			HashMap item = new HashMap();
			item.put(OauthImageAdapter.KEYS[0], String.valueOf(i));
			item.put(OauthImageAdapter.KEYS[1], String.valueOf(ACTION_ICONS[i]));
			item.put(OauthImageAdapter.KEYS[2], String.valueOf(ACTION_ICONS_ON[i]));
			item.put(OauthImageAdapter.KEYS[4], "0");
			if ((1 == i && 1 == info.getIsLiked()) || (2 == i && 1 == info.getIsCollected())) {
				item.put(OauthImageAdapter.KEYS[4], "1");
			}
			data.add(item);
		}
		Bitmap icon = BitmapFactory.decodeResource(getResources(), ACTION_ICONS_ON[0]);
		bottomGrid.setAdapter(new OauthImageAdapter(this, data, icon.getWidth()));
		// The listener gets this info and its list index, so actions apply to the page that built
		// the bar.
		bottomGrid.setOnItemClickListener(new ActionItemClickListener(this, info, index));
	}

	/**
	 * 页面切换: a swipe left loads the pages around the new one, a swipe right goes on in advancePage.
	 */
	static void changePage(MainDetailActivity activity, int previous, int current) {
		activity.changePage(previous, current);
	}

	final void changePage(int previous, int current) {
		// Moving back, currentPage drops by one. That page and the one before it are loaded if
		// pageLoaded has no entry or 0 for them.
		if (current < previous) {
			lastPage = current;
			currentPage--;
			showBar(currentPage);
			for (int page = currentPage; page >= currentPage - 1 && page >= 0; page--) {
				Integer loaded = pageLoaded.get(page);
				if (loaded == null || loaded == 0) {
					loadPage(page);
				}
			}
		} else if (current > previous) {
			advancePage(current);
		}
		// The adapter is refreshed after every call, including one where current equals previous.
		pageAdapter.refresh();
	}

	/**
	 * 滚动到下一页: loads the current and next pages, and near the end asks for more items.
	 */
	final void advancePage(int page) {
		// ensurePages runs first, so pages exist for infos appended since the last turn. The new
		// page and the next one then load unless they are already marked 1.
		ensurePages();
		lastPage = page;
		currentPage++;
		showBar(currentPage);
		for (int p = currentPage; p <= currentPage + 1 && p < pageViews.size(); p++) {
			Integer loaded = pageLoaded.get(p);
			if (loaded == null || loaded != 1) {
				loadPage(p);
			}
		}
		checkNextPage();
	}

	private void checkNextPage() {
		// Example: with 10 infos, reaching page 8 (8 >= 10 - 2) starts a fetch. The loading flag
		// blocks a second fetch until this one ends.
		if (currentPage >= infoList.size() - 2 && !fromCollections && !noMorePages && !loading) {
			loading = true;
			if (isConnected) {
				requestNextPage();
			} else {
				// No request is made, so the next page turn asks again.
				loading = false;
				MessageSender.send(messageHandler, 20, getString(R.string.text_nonetwork));
			}
		}
	}

	/**
	 * 请求下一页: older items, from the database while it has them ("local"), else from the server.
	 */
	final void requestNextPage() {
		InfoPo last = (InfoPo) infoList.get(infoList.size() - 1);
		// Local paging applies only to a nonzero type. A full page of 10 from the database ends
		// here with code 18; fewer means the database is running out, so the rest is requested
		// from the server.
		if ("local".equals(source) && typeId != 0) {
			LinkedList local = InfoDao.getHotInfos(typeId, last.getLastUpdate(), 10);
			appendInfos(local);
			if (local.size() >= 10) {
				loading = false;
				MessageSender.send(messageHandler, 18, Boolean.FALSE);
				return;
			}
			source = "server";
			// last is read again because appendInfos may have just added local infos.
			last = (InfoPo) infoList.get(infoList.size() - 1);
		}
		StringBuffer url = new StringBuffer();
		// Type 0 pages by the last info's hit count, other types by its lastupdate.
		if (typeId == 0) {
			url.append("http://api.news.example:8080/info.php?pro_id=10&hot=1&hit=").append(last.getHit());
		} else {
			url.append(typeId == 33 ? "http://api.sample.example:8080" : "http://api.news.example:8080")
					.append("/info.php?cate_id=").append(typeId).append("&time=").append(last.getLastUpdate());
		}
		url.append("&mode=1");
		Log.i("MainDetailActivity", url.toString());
		new HttpRequest(this, url.toString(), new NextPageCallback(this));
	}

	/**
	 * 解析并保存下一页的信息列表 (the keys of MainActivity.parseInfoList).
	 */
	LinkedList parseInfoList(String json) throws JSONException {
		LinkedList result = new LinkedList();
		if (json != null && !"".equals(json)) {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				result.add(infoDao.saveInfo(InfoPo.fromJson(item)));
				// minServerLastupdate ends up as the lastupdate of the last item in the reply.
				minServerLastupdate = item.getString("lastupdate");
			}
			if (typeId != 0 && !TextUtil.isEmpty(minServerLastupdate) && !TextUtil.isEmpty(maxLocalLastupdate)
					&& Integer.parseInt(minServerLastupdate) <= Integer.parseInt(maxLocalLastupdate)) {
				source = "local";
			}
		}
		return result;
	}

	/**
	 * Adds loaded infos to the list (pages follow in advancePage) and hands them to the main list.
	 */
	@SuppressWarnings("unchecked")
	void appendInfos(LinkedList infos) {
		if (infos == null || infos.size() == 0) {
			return;
		}
		int size = infoList.size();
		// Example: with 4 infos (pages 1 to 4, and page 5 hidden) and 3 new ones, pages 5, 6 and 7
		// are marked 0, so advancePage loads them.
		for (int i = 1; i <= infos.size(); i++) {
			pageLoaded.put(size + i, 0); // the pages of the new infos, the first one was the bounce page
		}
		infoList.addAll(infos);
		if ("MainActivity".equals(fromActivity)) {
			Intent intent = new Intent("com.norlanix.mi.broadcastreceiver.ChangeMainListReceiver");
			intent.putExtra("grouposition", groupPosition);
			intent.putParcelableArrayListExtra("download_infolist", new ArrayList(infos));
			// source and minServerLastupdate go with the broadcast, so the main list can resume
			// paging from the same point.
			intent.putExtra("source", source);
			intent.putExtra("min_server_lastupdate", minServerLastupdate);
			sendBroadcast(intent);
		}
	}

	/**
	 * 喜欢
	 */
	void likeInfo(int position, InfoPo info) {
		// LikeCallback receives the info and its position, so the result can update this info and
		// the main list row.
		new HttpRequest(this, LIKE_URL + info.getId(), new LikeCallback(this, info, position));
	}

	/**
	 * Tells the main list to show the new like count of its row.
	 */
	void refreshMainItem(int position) {
		sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeLikeNumReceiver").putExtra("POSITION",
				position));
	}

	/**
	 * 收藏
	 */
	void collect(InfoPo info) {
		infoDao.setCollected(String.valueOf(info.getId()), "1");
		// The flag is written to the database before any handler message is sent.
		MessageSender.send(messageHandler, 24);
		MessageSender.send(messageHandler, 20, "收藏【" + TextUtil.ellipsize(info.getTitle(), 10) + "】成功!");
	}

	/**
	 * 取消收藏
	 */
	@SuppressWarnings("rawtypes")
	void cancelCollect(InfoPo info) {
		infoDao.setCollected(String.valueOf(info.getId()), "0");
		MessageSender.send(messageHandler, 20, "取消收藏成功!");
		OauthImageAdapter adapter = (OauthImageAdapter) bottomGrid.getAdapter();
		((HashMap) adapter.getItem(2)).put(OauthImageAdapter.KEYS[4], "0");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stops the GIFs of the page left behind.
	 */
	void stopGifs() {
		for (GifView gifView : gifViews) {
			gifView.stop();
		}
	}

	static void showMessage(String message) {
		Log.i("MainDetailActivity", message);
	}

	/**
	 * 关闭: to the favourites with result 61 when the info is no longer collected.
	 */
	final void returnResult() {
		// From the favourites, index 0 holds the opened info, and its collected flag decides the
		// result.
		if ("CollectionsActivity".equals(fromActivity) && infoList.size() > 0
				&& ((InfoPo) infoList.get(0)).getIsCollected() == 0) {
			setResult(61, getIntent());
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 评论成功: one more comment on the page and in tb_info, and on the main list row.
		if (55 == requestCode && 1 == resultCode && data != null) {
			// viewPos is a list index, not a page. pageOf adds the leading hidden page, so viewPos
			// 2 updates page 3.
			int viewPos = data.getIntExtra(TalkActivaty.viewPosExtra, -1);
			if (viewPos < 0 || viewPos >= infoList.size()) {
				return;
			}
			InfoPo info = (InfoPo) infoList.get(viewPos);
			info.setCommentCount(info.getCommentCount() + 1);
			// The new count is written to tb_info, so loadPage shows it again the next time this
			// page is bound.
			infoDao.updateCommentCount(String.valueOf(info.getId()), info.getCommentCount());
			View pageView = pageViews.get(pageOf(viewPos));
			((TextView) pageView.findViewById(R.id.text_talk_num)).setText(" " + info.getCommentCount());
			if ("MainActivity".equals(fromActivity)) {
				sendBroadcast(new Intent("com.norlanix.mi.broadcastreceiver.ChangeTalkNumReceiver").putExtra(
						"POSITION", viewPos));
			}
		}
	}

	@Override
	public final void onBackKeyPressed() {
		returnResult();
	}

	@Override
	public final void onSetup() {
	}
}
