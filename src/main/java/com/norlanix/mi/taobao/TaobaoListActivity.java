/*
 * Shows category 33 items as a two-column waterfall, paged by pageSize, from the server or the
 * local InfoDao cache. parseInfos saves server rows into infoDao, and onInfoLoaded reads rows from
 * infoDao into infoList. renderPage then adds views, or calls loadData when the page isn't in
 * memory, and loadData picks the cache or the server by isConnected and the "source" entry in
 * params. The loading and refreshing flags, newItemCount and params are shared by these steps.
 */
package com.norlanix.mi.taobao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.imglib.ImagelibActivity;
import com.norlanix.mi.main.MainActivity;
import com.norlanix.mi.main.MainDetailActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.mi.waterfallUtile.LazyScrollView;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.TextUtil;
import com.norlanix.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoListActivity extends BaseActivity implements ViewTreeObserver.OnPreDrawListener, AdapterView.OnItemClickListener {
	Button backButton;
	TextView titleText;
	LinearLayout waterfallLayout;
	private LazyScrollView scrollView;
	private LinearLayout promptLayout;
	private LinearLayout firstColumnLayout;
	private LinearLayout secondColumnLayout;
	private ArrayList columnLayouts;
	private int columnCount = 2;
	private String imagePrefix;
	private ImageView loadingImage;
	private TextView noContentText;
	GridView bottomGrid;
	LinearLayout topDescLayout;
	private LinearLayout bottomDescLayout;
	private ImageView topLoadingImage;
	private ImageView bottomLoadingImage;
	LinkedList infoList;
	// 分页大小,默认10条数据
	int pageSize = 10;
	// 当前页
	int currentPage = 0;
	// 是否正在加载
	boolean loading = false;
	// 是否正在刷新
	boolean refreshing = false;
	/**
	 * Mode sent for the first load and for refresh; serverMode is the one loadData sends when
	 * paging.
	 */
	int requestMode = 2;
	private int serverMode = 1;
	int newItemCount = 0;
	InfoDao infoDao;
	/**
	 * Holds "source" ("local" or "server"), "max_local_lastupdate" and "min_SERVER_lastupdate",
	 * all as strings.
	 */
	HashMap params = new HashMap();
	Handler handler = new TaobaoListHandler(this);

	// 向服务器请求该分类的数据
	final void requestInfo(String time, int page, int size, int mode) {		
		// Only time and mode go into the query; page, size and time travel in the callback for use
		// on the reply.
		String url = "http://api.sample.example:8080/info.php?cate_id=33&time=" + time + "&mode=" + mode;		
		new HttpRequest(this, url, new TaobaoPageCallback(this, page, size, time));
	}

	/**
	 * Any call ends the loading and refreshing states, whether or not rows are drawn; an empty or
	 * null list shows the no-content text instead.
	 */
	final void renderPage(int page, int size) {
		loading = false;
		refreshing = false;
		Log.i("Page","当前第几:"+page+"页");
		if (infoList != null && infoList.size() > 0) {
			showContent();
			int i = infoList.size();
			int k = 0;
			// Rows before page*size are taken as already drawn. When the list doesn't reach this
			// page, the loop is skipped and more rows are fetched from the last row's lastUpdate.
			if (page * size < infoList.size()) {
				k = 0;
				// Draws every row from page*size to the end, not just one page. Columns alternate
				// by index, and k advances even for null or skipped rows: starting at row 10, rows
				// 10 and 12 go to column 0 and row 11 to column 1.
				for (int j = page * size;; j++) {
					if (j >= i) {
						return;
					}
					int l = k;
					if (k >= columnCount) {
						l = 0;
					}
					InfoPo infoPo = (InfoPo) infoList.get(j);
					k = l + 1;
					if (infoPo == null) {
						continue;
					}
					Log.i("cont", "当前是第:"+j+"个");
					View itemView = getLayoutInflater().inflate(R.layout.item_taobao, null);
					ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);
					String tag = infoPo.getId() + "";
					// An image tagged with this id anywhere in the waterfall means the row is
					// already drawn, so a row added to infoList twice gets one view.
					if (waterfallLayout.findViewWithTag(tag) != null) {
						Log.i("IDE", "已存在ID"+":"+infoPo.getId());
						continue;
					}
					Log.i("IDE", "新增加ID"+":"+infoPo.getId());
					imageView.setTag(infoPo.getId() + "");
					((LinearLayout) columnLayouts.get(l)).addView(itemView);
					String thumb = infoPo.getThumb();
					int id = infoPo.getId();
					if (!TextUtil.isEmpty(thumb)) {
						String storageDir = StorageHelper.getStorageDir(this, null);
						// Example: thumb "a/b/c.jpg" gives dir "a/b/", file "c.jpg" and key "c";
						// it is fetched from imagePrefix plus "a/b/c.jpg" and saved under the
						// storage dir, IMAGE_DIR and "a/b/". With no slash, dir is empty.
						String dir = thumb.substring(0, 1 + thumb.lastIndexOf("/"));
						String fileName = thumb.substring(1 + thumb.lastIndexOf("/"));
						// A file name without a dot is used whole as the key.
						String key = fileName.lastIndexOf(".") < 0 ? fileName
								: fileName.substring(0, fileName.lastIndexOf("."));
						String savePath = storageDir.concat(IMAGE_DIR).concat(dir);
						new ImageLoadTask(this.imagePrefix.concat(dir.concat(fileName)),
								savePath, key, handler, id + "", this.isConnected).start();
					}
					imageView.setOnClickListener(new TaobaoItemClickListener(this, j));
				}
			}
			loadData(((InfoPo) infoList.getLast()).getLastUpdate(), page, size);
			return;
		}
		showMessage(null);
	}

	/**
	 * Starts MainDetailActivity with request code 1, passing a copy of infoList, the tapped index
	 * and the three params values; the bundle key min_server_lastupdate carries the
	 * min_SERVER_lastupdate entry from params.
	 */
	static void openDetail(TaobaoListActivity activity, int position) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("infolist", new ArrayList(activity.infoList));
		bundle.putInt("position", position);
		bundle.putString("from_activity", "TaobaoListActivity");
		bundle.putInt("typeid", 33);
		bundle.putString("source", (String) activity.params.get("source"));
		bundle.putString("max_local_lastupdate", (String) activity.params.get("max_local_lastupdate"));
		bundle.putString("min_server_lastupdate", (String) activity.params.get("min_SERVER_lastupdate"));
		ActivityNavigator.startActivityForResultWithFade(activity, MainDetailActivity.class, 1, bundle);
	}

	/**
	 * Fills infoList from the local store and draws the requested page. Each read takes
	 * activity.pageSize rows from the cursor time, whatever size says.
	 */
	static void onInfoLoaded(TaobaoListActivity activity, int page, int size, String time) {
		if (activity.infoList == null) {
			activity.infoList = new LinkedList();
		}
		// A refresh resets the cursor to "0". resetForRefresh then clears the list only if
		// parseInfos counted new items; with none the list stays as it was.
		if (activity.refreshing) {
			time = "0";
			activity.resetForRefresh();
			if (activity.newItemCount == 0) {
				activity.showContent();
				return;
			}
		}
		// Page 0 is read from the newest row, as the main list does.
		if ("0".equals(time) || page == 0) {
			time = "";
		}
		// 服务器最早的数据已在本地缓存时改为读取本地数据
		if (!TextUtil.isEmpty((String) activity.params.get("min_SERVER_lastupdate"))
				&& !TextUtil.isEmpty((String) activity.params.get("max_local_lastupdate"))) {
			// Both values must be decimal integer strings or parseInt throws. Example: min server
			// 1000 and max local 1200 means the server's oldest row is already cached, so source
			// becomes local.
			if (Integer.parseInt((String) activity.params.get("min_SERVER_lastupdate"))
					<= Integer.parseInt((String) activity.params.get("max_local_lastupdate"))) {
				activity.params.put("source", "local");
			} else {
				activity.params.put("source", "server");
			}
		}
		activity.infoList.addAll(activity.infoDao.getHotInfos(33, time, activity.pageSize));
		if (page * size < activity.infoList.size()) {
			activity.renderPage(page, size);
		} else {
			activity.loading = false;
			activity.showContent();
			ToastHelper.showTopToast(activity, "已经是最后一条了!!");
		}
	}

	/**
	 * Saves each element of a JSON array reply into infoDao as a server-origin InfoPo and counts
	 * it in newItemCount, which is reset first. The last element's lastupdate becomes
	 * min_SERVER_lastupdate, an empty array stores "0", and a null or empty string leaves params
	 * alone. An element without integer thumb_height or thumb_width throws midway, after earlier
	 * rows were saved.
	 */
	static void parseInfos(TaobaoListActivity activity, String json) throws JSONException {
		int i = 0;
		activity.newItemCount = 0;
		if (json != null && !"".equals(json)) {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (; i < array.length(); i++) {
					activity.newItemCount++;
					JSONObject jsonObject = array.getJSONObject(i);
					InfoPo po = InfoPo.fromJson(jsonObject);
					po.setThumbHeight(jsonObject.getInt("thumb_height"));
					po.setThumbWidth(jsonObject.getInt("thumb_width"));
					po.setOrigin(InfoDao.ORIGIN_SERVER);
					Log.i("Update", "ID:" + po.getId());
					if (i == array.length() - 1) {
						activity.params.put("min_SERVER_lastupdate", jsonObject.getString("lastupdate"));
					}
					activity.infoDao.saveInfo(po);
				}
				return;
			}
			activity.params.put("min_SERVER_lastupdate", "0");
		}
	}

	private void showMessage(String message) {
		scrollView.setVisibility(View.GONE);
		if ((message != null) && (message.length() > 0)) {
			noContentText.setText(message);
		} else {
			noContentText.setText(getString(R.string.text_nocontent));
			loadingImage.setVisibility(View.GONE);
		}
		noContentText.setVisibility(View.VISIBLE);
	}

	/**
	 * Offline, or with source local, the cache is read first; online with source server, the
	 * server is asked; online with source unset, nothing is requested.
	 */
	final void loadData(String time, int page, int size) {
		loading = true;
		bottomDescLayout.setVisibility(View.VISIBLE);
		if ((!this.isConnected) || ("local".equals(this.params.get("source")))) {
			LinkedList cached = infoDao.getHotInfos(33, time, this.pageSize);
			if (!this.isConnected) {
				if ((cached == null) || (cached.size() == 0)) {
					loading = false;
					showContent();
					ToastHelper.showTopToast(this, "已经是最后一条了!!");
					return;
				} else {
					infoList.addAll(cached);
					// The check keeps renderPage from turning straight back into loadData when the
					// new rows still don't reach this page.
					if (page * size < infoList.size()) {
						renderPage(page, size);
					}
					return;
				}
			} else {
				// Online, a full page from the cache is enough; a short one switches source to
				// server for this and later calls and asks the server from the same cursor.
				if (cached.size() >= pageSize) {//判断已经取得的数据是否小于每页的数据数
					infoList.addAll(cached);
					if (page * size < infoList.size()) {
						renderPage(page, size);
					}
					return;
				} else {
					//向服务器请求数据
					this.params.put("source", "server");
					requestInfo(time, page, size, serverMode);
				}

			}

		} else if ("server".equals(this.params.get("source"))) {
			requestInfo(time, page, size, serverMode);
			return;
		}
	}

	static void refresh(TaobaoListActivity activity) {
		if (activity.isConnected) {
			activity.topDescLayout.setVisibility(View.VISIBLE);
			if (activity.infoList != null && activity.infoList.size() > 0) {
				activity.refreshing = true;
				// Uses the newest item's lastUpdate as the cursor. Nothing is sent while the list
				// is empty. The reloaded list starts again at page 0.
				activity.currentPage = 0;
				activity.requestInfo(((InfoPo) activity.infoList.get(0)).getLastUpdate(), activity.currentPage,
						activity.pageSize, activity.requestMode);
			}
		} else {
			ToastHelper.showToast(activity, activity.getString(R.string.text_nonetwork));
		}
	}

	final void showContent() {
		if (promptLayout.getVisibility() == View.VISIBLE) {
			promptLayout.setVisibility(View.GONE);
		}
		if (scrollView.getVisibility() == View.GONE) {
			scrollView.setVisibility(View.VISIBLE);
		}
		if (topDescLayout.getVisibility() == View.VISIBLE) {
			topDescLayout.setVisibility(View.GONE);
		}
		if (bottomDescLayout.getVisibility() == View.VISIBLE) {
			bottomDescLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one bottom-bar cell per NEWS_TAB_ICONS entry; cell 2 gets "1" under KEYS[4], the
	 * others "0". The adapter width comes from the first highlighted icon, so NEWS_TAB_ICONS_ON
	 * needs at least one entry.
	 */
	private void setupGrid() {
		ArrayList items = new ArrayList();
		if (NEWS_TAB_ICONS.length > 0) {
			for (int i = 0; i < NEWS_TAB_ICONS.length; i++) {
				HashMap item = new HashMap();
				item.put(OauthImageAdapter.KEYS[0], i + "");
				item.put(OauthImageAdapter.KEYS[1], NEWS_TAB_ICONS[i] + "");
				item.put(OauthImageAdapter.KEYS[2], NEWS_TAB_ICONS_ON[i] + "");
				if (i == 2) {
					item.put(OauthImageAdapter.KEYS[4], "1");
				} else {
					item.put(OauthImageAdapter.KEYS[4], "0");
				}
				items.add(item);
			}
		}
		Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), NEWS_TAB_ICONS_ON[0]);
		OauthImageAdapter adapter = new OauthImageAdapter(this, items, iconBitmap.getWidth());
		bottomGrid.setAdapter(adapter);
		bottomGrid.setOnItemClickListener(this);
	}

	// 刷新时清空已显示的数据,没有新数据时只提示
	final void resetForRefresh() {
		if (newItemCount == 0) {
			ToastHelper.showToast(this, "没有新到信息，休息一会儿吧!");
			refreshing = false;
			loading = false;
		} else {
			// The data and every column's views are cleared together, so the duplicate check in
			// renderPage doesn't skip the reloaded rows.
			infoList.clear();
			if (columnLayouts != null && columnLayouts.size() > 0) {
				for (int i = 0; i < columnLayouts.size(); i++) {
					((LinearLayout) columnLayouts.get(i)).removeAllViews();
				}
			}
		}
	}

	@Override
	public final void initData() {

	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_taobaolist);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		titleText = (TextView) findViewById(R.id.text_titlebar);
		waterfallLayout = (LinearLayout) findViewById(R.id.layout_pubu);
		scrollView = (LazyScrollView) findViewById(R.id.pubu_scroll);
		loadingImage = (ImageView) findViewById(R.id.image_loading);
		noContentText = (TextView) findViewById(R.id.text_nocontent);
		promptLayout = (LinearLayout) findViewById(R.id.layout_prompt);
		firstColumnLayout = (LinearLayout) findViewById(R.id.layout_pubu_0);
		secondColumnLayout = (LinearLayout) findViewById(R.id.layout_pubu_1);
		bottomGrid = (GridView) findViewById(R.id.bottombar_main_detail);
		topLoadingImage = (ImageView) findViewById(R.id.image_loading_desc_top);
		bottomLoadingImage = (ImageView) findViewById(R.id.image_loading_desc_bottom);
		topDescLayout = (LinearLayout) findViewById(R.id.layout_top_desc);
		bottomDescLayout = (LinearLayout) findViewById(R.id.layout_bottom_desc);
		if (infoDao == null) {
			infoDao = new InfoDao();
		}
		columnLayouts = new ArrayList();
		columnLayouts.add(firstColumnLayout);
		columnLayouts.add(secondColumnLayout);
		titleText.setText("淘你所爱");
		backButton.setVisibility(View.GONE);

		loadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		topLoadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		bottomLoadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		imagePrefix = PrefsHelper.getString(this, "pref.host_url_image_prefix",
				"http://img.sample.example/");
		scrollView.init();
		scrollView.setOnScrollListener(new TaobaoScrollListener(this));
		showMessage("正在加载数据...");
		promptLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		// Online, the newest local lastUpdate is kept in params and sent as the first cursor in
		// requestMode; offline, page 0 is drawn straight from the cache.
		if (isConnected) {
			// server mode
			String str = infoDao.getMaxLastUpdate(33);
			params.put("max_local_lastupdate", str);//将最大的更新时间传到服务器端
			requestInfo(str, currentPage, pageSize, requestMode);
		} else {
			// local mode
			if (infoList == null) {
				infoList = new LinkedList();
			}
			infoList.addAll(infoDao.getHotInfos(33, "", pageSize));
			renderPage(currentPage, pageSize);
		}

		setupGrid();
	}

	@Override
	public final void onBackKeyPressed() {
		BaseActivity.showClearCacheDialog(this);
	}

	@Override
	public final void onSetup() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cells 0, 1 and 3 open other screens; cell 2, the one setupGrid marks with "1", and any
		// other position do nothing.
		if (position == 0) {
			ActivityNavigator.startActivityWithSlide(this, MainActivity.class);
		} else if (1 == position) {
			ActivityNavigator.startActivityWithSlide(this, ImagelibActivity.class);
		} else if (2 != position && 3 == position) {
			ActivityNavigator.startActivityWithSlide(this, MoreActivity.class);
		}
	}

	/**
	 * Restarts the three loading animations before every draw; each background must be an
	 * AnimationDrawable, and returning true lets the draw go ahead.
	 */
	@Override
	public boolean onPreDraw() {
		((AnimationDrawable) loadingImage.getBackground()).start();
		((AnimationDrawable) topLoadingImage.getBackground()).start();
		((AnimationDrawable) bottomLoadingImage.getBackground()).start();
		return true;
	}

}
