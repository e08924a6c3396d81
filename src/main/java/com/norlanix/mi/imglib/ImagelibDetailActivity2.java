/*
 * Detail screen for one image set. initData reads the sets and the start index, selectInfo swaps
 * in the stored copy of the chosen set, and showSet builds the action bar and calls loadDetails.
 * Picture rows come from the server, or from the database when offline, and reach applyDetails
 * through handler messages; applyDetails lays out one pager page per picture, with a hidden page
 * at each end. Each page's picture downloads through ImageLoadTask and returns to showPicture via
 * PictureHandler, while resetDisplay frees bitmaps far from the current page. Near the end of the
 * sets, loadMoreInfos appends more sets and broadcasts them to the list screen.
 */
package com.norlanix.mi.imglib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.InfoDetailDao;
import com.norlanix.mi.pageradapter.ImagePagerAdapter;
import com.norlanix.mi.po.ImagePo;
import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.ActivityNavigator;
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
 * 图集详情: the pictures of one image set, one a page with its intro. Pages 0 and size()+1 are
 * empty boundary pages; reaching them offers the previous and next set (SelectImagelibActivity).
 */
public class ImagelibDetailActivity2 extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code of SelectImagelibActivity.
	 */
	static final int REQUEST_SELECT = 43;

	/**
	 * Three handlers keep the messages apart: general messages, favourite-state updates, and
	 * finished picture downloads (PictureHandler, code 1).
	 */
	Handler handler = new DetailMessageHandler(this);
	Handler favoriteHandler = new FavoriteHandler(this);
	Handler imageHandler = new PictureHandler(this);

	boolean cancelled = false;
	boolean pageChanged = false;
	/**
	 * True while a request for more sets is pending.
	 */
	boolean loadingMore = false;

	/**
	 * The set shown, its id and its pictures (page p shows details[p - 1]).
	 */
	InfoPo info;
	int infoId;
	ArrayList<InfoDetailPo> details = new ArrayList<InfoDetailPo>();

	/**
	 * All sets the screen can move between, and the index of the one shown.
	 */
	ArrayList infoList;
	/**
	 * infoIndex stays in step with info: selectInfo sets both, and loadMoreInfos compares it with
	 * infoList.size().
	 */
	int infoIndex;
	String fromActivity;
	int groupPosition;
	int typeId;
	String source;

	/**
	 * Per page: 1 once its picture is shown, else 0.
	 */
	HashMap<Integer, Integer> loadStates = new HashMap<Integer, Integer>();
	/**
	 * Info id (String) to "1" collected / "0" not.
	 */
	HashMap favoriteStates = new HashMap();
	/**
	 * This is the page now shown. resetDisplay keeps the pictures within one page of it.
	 */
	int currentIndex;
	/**
	 * Prefix joined to each picture path when downloading. showPicture rebuilds the same joined
	 * string to check that a reply still belongs to the current set.
	 */
	String imagePrefix;

	ViewPager viewPager;
	/**
	 * Pager pages, with the same indexes as the keys of loadStates: page 0 and page size()+1 are
	 * the blank ends.
	 */
	LinkedList pageViews = new LinkedList();
	View loadingView;
	ImageView loadingImage;
	TextView loadingText;
	GridView actionGrid;
	TextView countText;
	TextView titleText;
	TextView pageText;

	/**
	 * 解析图集详情, saving each picture so the set can be shown offline.
	 */
	static ArrayList<InfoDetailPo> parseDetails(String json, int infoId) throws JSONException {
		ArrayList<InfoDetailPo> list = new ArrayList<InfoDetailPo>();
		// Each row is saved through saveDetail before it is returned, so a later offline
		// loadDetails finds it. A null or empty reply gives an empty list; malformed JSON throws
		// instead.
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
	 * 解析更多图集 (same reply as ImagelibActivity's list), saving each set.
	 */
	static LinkedList parseInfoList(String json) throws JSONException {
		LinkedList items = new LinkedList();
		if (json != null && !"".equals(json)) {
			JSONArray array = new JSONArray(json);
			InfoDao infoDao = new InfoDao();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				InfoPo item = InfoPo.fromJson(object);
				// Each set is marked as an image set before it is saved, and the list keeps the
				// object that saveInfo returns rather than the parsed one.
				item.setInfoType(InfoDao.TYPE_IMAGELIB);
				items.add(infoDao.saveInfo(item));
			}
		}
		return items;
	}

	/**
	 * Starts loading the picture of a page unless it is shown already.
	 */
	final void loadPicture(int index) {
		// Only pages 1 to size() have a picture. applyDetails puts a state for every page, so the
		// lookup has a value for any index in that range.
		if (index < 1 || index > details.size() || loadStates.get(index) == 1) {
			return;
		}
		String img = details.get(index - 1).getImg();
		String dirBase = StorageHelper.getStorageDir(this, null);
		// Without a storage directory or a picture path, no download starts and the page keeps its
		// spinner.
		if (dirBase == null || img == null) {
			return;
		}
		// "a/b/c.jpg" is saved as "<sd>/<IMAGE_DIR>a/b/c", as the list saves its thumbs; a name
		// without an extension is used whole.
		String imageDir = dirBase.concat(IMAGE_DIR);
		String fileDir = imageDir.concat(img.substring(0, img.lastIndexOf("/") + 1));
		// The dot counts only when it lies after the last slash. For "a.b/c", the dot at 1 comes
		// before the slash at 3, so the name is the whole "c".
		String fileName = img.substring(img.lastIndexOf("/") + 1,
				img.lastIndexOf(".") > img.lastIndexOf("/") ? img.lastIndexOf(".") : img.length());
		// The download starts only when ImagelibActivity.isWithinDir accepts the target file.
		// Otherwise the page keeps its spinner.
		if (ImagelibActivity.isWithinDir(imageDir, new File(fileDir, fileName))) {
			// The tag "view" + index is what showPicture parses back to find the page.
			new ImageLoadTask(imagePrefix.concat(img), fileDir, fileName, imageHandler,
					"view" + index, isConnected).start();
		}
	}

	@Override
	public final void initData() {
		Bundle bundle = getIntent().getExtras();
		fromActivity = bundle.getString("from_activity");
		infoList = bundle.getParcelableArrayList("infolist");
		groupPosition = bundle.getInt("grouposition");
		typeId = bundle.getInt("typeid");
		source = bundle.getString("source");
		// selectInfo indexes infolist directly with the position extra, so both extras must be
		// present.
		selectInfo(bundle.getInt("position"));
	}

	/**
	 * Makes the set at this index of infoList the current one, with its like and collect state
	 * as stored.
	 */
	final void selectInfo(int position) {
		infoIndex = position;
		info = (InfoPo) infoList.get(position);
		// When the database has the set, its row replaces the passed copy both here and in
		// infoList, so the like and collect flags come from what was last stored.
		InfoPo stored = InfoDao.getInfoById(info.getId() + "");
		if (stored != null) {
			info = stored;
			infoList.set(position, stored);
		}
		infoId = info.getId();
		// Stored as strings keyed by the id string. refreshFavoriteState reads it back for the
		// collect icon.
		favoriteStates.put(infoId + "", info.getIsCollected() + "");
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_imagelib_detail);
		Button backButton = (Button) findViewById(R.id.btn_back_titlebar);
		titleText = (TextView) findViewById(R.id.text_titlebar);
		viewPager = (ViewPager) findViewById(R.id.viewPager_imagelib_detail);
		loadingView = findViewById(R.id.layout_loading_imagelib_detail);
		loadingImage = (ImageView) findViewById(R.id.image_loading);
		loadingText = (TextView) findViewById(R.id.text_nocontent);
		actionGrid = (GridView) findViewById(R.id.gridview_imagelib_detail);
		countText = (TextView) findViewById(R.id.text_like_num);
		pageText = (TextView) findViewById(R.id.text_page_imagelib_detail);
		imagePrefix = PrefsHelper.getString(this, "pref.host_url_image_prefix",
				"http://images.cdn.example/");
		backButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ImagelibDetailPageListener(this));
		// showSet runs last because it needs every view looked up above.
		showSet();
	}

	/**
	 * Shows the current set: title, like count, action bar, then its pictures.
	 */
	final void showSet() {
		showTitle(null);
		countText.setText(" " + info.getFav());
		// One map per action icon, keyed by OauthImageAdapter.KEYS: the index, the normal icon,
		// the active icon, and in KEYS[4] "1" or "0" for the active state.
		ArrayList maps = new ArrayList();
		for (int i = 0; i < ACTION_ICONS.length; i++) {
			HashMap dataRow = new HashMap();
			dataRow.put(OauthImageAdapter.KEYS[0], i + "");
			dataRow.put(OauthImageAdapter.KEYS[1], ACTION_ICONS[i] + "");
			dataRow.put(OauthImageAdapter.KEYS[2], ACTION_ICONS_ON[i] + "");
			// 1 like, 2 collect: marked when already done
			boolean on = (i == 1 && info.getIsLiked() == 1) || (i == 2 && info.getIsCollected() == 1);
			dataRow.put(OauthImageAdapter.KEYS[4], on ? "1" : "0");
			maps.add(dataRow);
		}
		// The active icon of action 0 is decoded only to pass its pixel width to the adapter.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ACTION_ICONS_ON[0]);
		actionGrid.setAdapter(new OauthImageAdapter(this, maps, bitmap.getWidth()));
		actionGrid.setOnItemClickListener(new DetailItemClickListener(this));
		loadDetails();
		// Near the end of the sets, more are fetched so that a next set can be offered.
		if (typeId > 0 && !"CollectionsActivity".equals(fromActivity)
				&& infoIndex >= infoList.size() - 2 && !loadingMore) {
			loadMoreInfos();
		}
	}

	/**
	 * Requests the pictures of the current set; offline they come from the database.
	 */
	final void loadDetails() {
		// The loading state is restored first, and the retry click is removed, undoing what
		// showError set.
		loadingView.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImage.getBackground()).start();
		loadingText.setText(getString(R.string.text_loading));
		loadingText.setOnClickListener(null);
		if (isConnected) {
			new HttpRequest(this, "http://api.news.example:8080/info_detail.php?info_id=" + infoId,
					new DetailDataCallback(this));
		} else {
			// Offline, the stored rows go to the handler as code 42 together with the id. With no
			// stored rows, code 41 carries the no-network text.
			ArrayList list = InfoDetailDao.getDetailsByInfoId(infoId);
			if (list.size() > 0) {
				MessageSender.send(handler, 42, infoId, list);
			} else {
				MessageSender.send(handler, 41, getString(R.string.text_nonetwork));
			}
		}
	}

	/**
	 * Fetches the sets after the last one held: from the database while it has them ("local"),
	 * else from the server.
	 */
	final void loadMoreInfos() {
		// The paging key is the lastUpdate of the last set held, so infoList must not be empty.
		String lastUpdate = ((InfoPo) infoList.get(infoList.size() - 1)).getLastUpdate();
		if ("local".equals(source) || !isConnected) {
			LinkedList list = InfoDao.getHotInfos(typeId, lastUpdate, 10);
			// Offline, the database result is always applied, even when empty, and no request is
			// made. Online, an empty local page switches source to "server" and falls through to
			// the request.
			if (list.size() > 0 || !isConnected) {
				applyInfos(list);
				return;
			}
			source = "server";
		}
		// Stays true until applyInfos or showLoadError clears it, which stops showSet from asking
		// again in the meantime.
		loadingMore = true;
		new HttpRequest(this, "http://api.news.example:8080/info.php?time=" + lastUpdate
				+ "&cate_id=" + typeId, new DetailLoadCallback(this));
	}

	/**
	 * Adds the sets loaded here, and hands them to the image library list (worker thread).
	 */
	final void applyInfos(LinkedList list) {
		if (list != null && list.size() > 0) {
			infoList.addAll(list);
			if ("ImagelibActivity".equals(fromActivity)) {
				Intent intent = new Intent("com.norlanix.mi.broadcastreceiver.ChangeImagelibListReceiver");
				intent.putExtra("grouposition", groupPosition);
				// The new sets go out as a fresh ArrayList under download_infolist, with the list
				// group position, for the image library list.
				intent.putParcelableArrayListExtra("download_infolist", new ArrayList(list));
				sendBroadcast(intent);
			}
		}
		// Cleared even on an empty result, so a later showSet may ask again.
		loadingMore = false;
	}

	final void showLoadError() {
		loadingMore = false;
		MessageSender.send(handler, 20, getString(R.string.text_loadmore_fail));
	}

	/**
	 * Builds one page a picture between the two boundary pages and shows the first.
	 */
	final void applyDetails(ArrayList<InfoDetailPo> list) {
		// details and the pages are replaced together, so page p keeps matching details[p - 1]. An
		// empty result leaves no pages and shows the no-content error.
		details = list;
		pageViews = new LinkedList();
		loadStates.clear();
		if (list == null || list.size() == 0) {
			showError(getString(R.string.text_nocontent));
			return;
		}
		// The loop runs size()+2 times. With 3 pictures it builds pages 0 to 4, hides 0 and 4, and
		// puts every page into loadStates at 0.
		for (int i = 0; i <= list.size() + 1; i++) {
			View page = getLayoutInflater().inflate(R.layout.view_item_imagelib_detail, null);
			if (i == 0 || i > list.size()) {
				page.setVisibility(View.INVISIBLE);
			} else {
				TextView introText = (TextView) page.findViewById(R.id.text_intro_imagelib_detail);
				introText.setText(list.get(i - 1).getIntro());
				ImageView pageLoading = (ImageView) page.findViewById(R.id.image_loading);
				((AnimationDrawable) pageLoading.getBackground()).start();
			}
			pageViews.add(page);
			loadStates.put(i, 0);
		}
		loadingView.setVisibility(View.GONE);
		// The listener is detached while the pager is reset, so page 1 is shown once, below, and
		// a swipe back from it offers the previous set.
		viewPager.setOnPageChangeListener(null);
		viewPager.setAdapter(new ImagePagerAdapter(pageViews));
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new ImagelibDetailPageListener(this));
		// currentIndex is set to 1 by hand, since no page-change callback fires while the listener
		// is detached.
		pageChanged = true;
		currentIndex = 1;
		showPage(1);
		loadPicture(1);
	}

	final void showError(String text) {
		loadingView.setVisibility(View.VISIBLE);
		loadingImage.setVisibility(View.GONE);
		loadingText.setText(text);
		// Tapping the message calls retryLoad through RetryClickListener, which runs loadDetails
		// again.
		loadingText.setOnClickListener(new RetryClickListener(this));
	}

	final void retryLoad() {
		loadDetails();
	}

	/**
	 * Offers the previous and next set.
	 */
	final void offerOtherSets(ArrayList list, int position) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("infolist", list);
		bundle.putInt("position", position);
		ActivityNavigator.startActivityForResultWithFade(this, SelectImagelibActivity.class,
				REQUEST_SELECT, bundle);
	}

	final void showTitle(String title) {
		titleText.setText(title != null ? title : info.getTitle());
	}

	final void showPage(int index) {
		// Blank pages leave the counter as it was. With 3 pictures, page 2 shows "2/3", and page 4
		// changes nothing.
		if (index < 1 || index > details.size()) {
			return;
		}
		pageText.setText(index + "/" + details.size());
	}

	final void sendLike() {
		new HttpRequest(this, "http://api.news.example:8080/info.php?act=like&id=" + info.getId(),
				new LikeCallback(this));
	}

	final void collectInfo() {
		// The database flag is written first. The favourite handler then gets code 44 (45 when
		// cancelling) with the id string, and the general handler gets the message text under code
		// 20.
		new InfoDao().setCollected(info.getId() + "", "1");
		MessageSender.send(favoriteHandler, 44, info.getId() + "");
		MessageSender.send(handler, 20, "收藏【" + TextUtil.ellipsize(info.getTitle(), 10) + "】成功!");
	}

	final void cancelCollect() {
		new InfoDao().setCollected(info.getId() + "", "0");
		MessageSender.send(favoriteHandler, 45, info.getId() + "");
		MessageSender.send(handler, 20, "取消收藏成功!");
	}

	final void refreshFavoriteState() {
		OauthImageAdapter adapter = (OauthImageAdapter) actionGrid.getAdapter();
		String state = (String) favoriteStates.get(info.getId() + "");
		((HashMap) adapter.getItem(2)).put(OauthImageAdapter.KEYS[4], state != null ? state : "0");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows a downloaded picture in its page (ImageLoadTask's message, tag "view" + page).
	 */
	final void showPicture(Message msg) {
		Bundle data = msg.getData();
		String tag = data.getString("downimg_tag");
		if (tag == null) {
			return;
		}
		// The page is the number after "view": the tag "view3" gives page 3.
		int index = Integer.parseInt(tag.substring(tag.indexOf("view") + 4));
		// A picture of a set shown before is dropped.
		if (index < 1 || index > details.size() || !imagePrefix.concat(
				details.get(index - 1).getImg()).equals(data.getString("downimg_serverpath"))) {
			return;
		}
		View page = (View) pageViews.get(index);
		page.findViewById(R.id.image_loading).setVisibility(View.GONE);
		String filePath = msg.obj.toString();
		// A missing file or an image that cannot be decoded leaves the spinner hidden and the page
		// empty. loadStates stays 0, so loadPicture may try again.
		Bitmap bitmap = new File(filePath).isFile() ? BitmapFactory.decodeFile(filePath) : null;
		if (bitmap == null) {
			return;
		}
		ImageView imageView = (ImageView) page.findViewById(R.id.image_imagelib_detail);
		imageView.setImageBitmap(bitmap);
		ImagePo imagePo = new ImagePo();
		imagePo.setServerPath(data.getString("downimg_serverpath"));
		imagePo.setLocalPath(data.getString("downimg_localpath"));
		imagePo.setFileName(data.getString("downimg_filename"));
		imageView.setOnClickListener(new ImagelibDetailClickListener(this, imagePo));
		// Marking the page 1 stops loadPicture from downloading it again and lets resetDisplay
		// free it later.
		loadStates.put(index, 1);
	}

	/**
	 * Frees the pictures of pages away from the current one before the page changes; they load
	 * again from the SD card when shown.
	 */
	final void resetDisplay() {
		for (int i = 1; i <= details.size(); i++) {
			// Only pages more than one away are cleared. With currentIndex 5, pages 4, 5 and 6
			// keep their bitmaps.
			if (Math.abs(i - currentIndex) > 1 && loadStates.get(i) == 1) {
				View page = (View) pageViews.get(i);
				((ImageView) page.findViewById(R.id.image_imagelib_detail)).setImageBitmap(null);
				page.findViewById(R.id.image_loading).setVisibility(View.VISIBLE);
				loadStates.put(i, 0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Another set was picked: show it.
		if (REQUEST_SELECT == requestCode && RESULT_FIRST_USER == resultCode && data != null) {
			// Without the extra, the current index is used, which shows the same set again.
			selectInfo(data.getIntExtra("select_imagelib_position", infoIndex));
			showSet();
		}
	}

	/**
	 * Back from the collections: result 61 tells them to reload when the set was un-collected.
	 */
	@Override
	public final void onBackKeyPressed() {
		if ("CollectionsActivity".equals(fromActivity) && info.getIsCollected() == 0) {
			setResult(61, getIntent());
		}
		finish();
	}

	@Override
	public final void onClick(View v) {
		// This listener is registered only on the back button, so any click means back.
		onBackKeyPressed();
	}

	@Override
	public final void onSetup() {
	}
}
