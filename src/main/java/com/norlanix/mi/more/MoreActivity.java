/*
 * Shows the More screen: an option list, an image-display setting, a bottom tab grid and a paged
 * grid of recommended apps fetched over HTTP. initViews wires the views and ends by calling
 * loadLink, whose request reports to MoreDataCallback. showApps reads the AppPo objects held in
 * appPos and turns them into appItems, six per page, with one flipper page and one indicator icon
 * per page. downloadIcons then fetches each app picture and posts the results to downloadHandler.
 * Flings move between pages and keep the indicator icons in step, while the static helpers serve
 * the listener and handler classes that take this activity as argument.
 */
package com.norlanix.mi.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.ImageListAdapter;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.mi.more.adapter.AppPageAdapter;
import com.norlanix.mi.po.AppPo;
import com.norlanix.util.FlingDetector;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.StorageHelper;
import com.norlanix.util.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own gesture listener for flings over the app pages and as the pre-draw listener of
 * the loading image, which drives that image's animation.
 */
public class MoreActivity extends BaseActivity implements GestureDetector.OnGestureListener, ViewTreeObserver.OnPreDrawListener {
	
	/** Layout inflater*/
	LayoutInflater inflater;
	
	/** Resources*/
	Resources resources;

	/** URL prefix for host URL*/
	String hostUrlPrefix;
	
	/** Gesture detector, detect swipes between app pages*/
	GestureDetector gestureDetector;

	/** Text view for titlebar*/
	TextView titleText;
	
	/** Back button on titlebar*/
	Button backButton;

	/** Grid view for bottom bar*/
	GridView gridView;
	
	/** Scroller view*/
	ScrollView scrollView;
	
	/** Setting show image key - layout*/
	RelativeLayout settingShowImageView;
	
	/** Setting show image key - icon*/
	ImageView settingShowImageIcon;
	
	/** Setting show image key - text*/
	TextView settingShowImageText;
	
	/** Setting show image key - checkbox*/
	CheckBox showImageCheckBox;
	
	/** List view for the options*/
	ListView optionList;
	
	/** The items of the option list*/
	ArrayList optionItems;

	/** Image view for loading*/
	ImageView loadingImage;
	
	/** Text view for no content*/
	TextView noContentText;
	
	/** View flipper for recommended apps*/
	ViewFlipper appFlipper;
	
	/** Flag of whether show images*/
	boolean showImages = true;
	
	/** The count of pages*/
	int pageCount = 0;
	
	/** The count of apps*/
	int appCount = 0;
	
	/** The app list*/
	ArrayList appItems;
	
	/** The item list on each page*/
	ArrayList pageItems;

	/** The horizontal layout for icons*/
	LinearLayout iconContainer;
	
	/** The loaded apps (AppPo) */
	ArrayList appPos;
	
	/** The list of page adapter*/
	ArrayList<AppPageAdapter> pageAdapters;
	
	/** Boolean flag */
	Boolean flag = false;
	
	/** Handler to deal with messages */
	Handler messageHandler = new MoreHandler(this);
	
	/** Handler to deal with images */
	Handler downloadHandler = new MoreImageHandler(this);
	
	@Override
	public final void initData() {
	}

	@Override
	public final void initViews() {
		// Views are looked up right after the layout is set, and later steps and static helpers
		// rely on these fields being non-null.
		setContentView(R.layout.activity_more);
		titleText = (TextView) findViewById(R.id.text_titlebar);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		gridView = (GridView) findViewById(R.id.gridview_bottombar);
		optionList = (ListView) findViewById(R.id.listview_option_more);
		appFlipper = (ViewFlipper) findViewById(R.id.viewflipper_app_more);
		iconContainer = (LinearLayout) findViewById(R.id.viewflipper_icon_more);
		loadingImage = (ImageView) findViewById(R.id.image_loading);
		noContentText = (TextView) findViewById(R.id.text_nocontent);
		settingShowImageView = (RelativeLayout) findViewById(R.id.view_setting_showimage);
		settingShowImageIcon = (ImageView) findViewById(R.id.image_setting_showimage);
		settingShowImageText = (TextView) findViewById(R.id.content_setting_showimage);
		showImageCheckBox = (CheckBox) findViewById(R.id.checkbox_setting_showimage);
		scrollView = (ScrollView) findViewById(R.id.more_scrollview);

		inflater = LayoutInflater.from(this);
		// resources must be assigned before setupGrid, which decodes the tab icon through it.
		resources = getResources();
		// Passes this activity as the OnGestureListener, so onFling below receives the detected
		// swipes.
		gestureDetector = new GestureDetector(this);
		// Registers onPreDraw, which starts the loading animation whenever the view tree is about
		// to draw.
		loadingImage.getViewTreeObserver().addOnPreDrawListener(this);
		// Read before loadLink, because downloadIcons prepends this prefix to every app picture
		// path.
		hostUrlPrefix = PrefsHelper.getString(this, "pref.host_url_link_prefix", "http://link-cdn.example/");
		titleText.setText(getString(R.string.module_more));
		// The back button is hidden on this screen, and the back key is handled by
		// onBackKeyPressed instead.
		backButton.setVisibility(View.GONE);
		setupGrid();

		// Option button
		optionItems = new ArrayList();
		HashMap feedbackItem = new HashMap();
		// Each option map carries an empty KEYS[0], a drawable id as a string in KEYS[1] and the
		// label in KEYS[2].
		feedbackItem.put(ImageListAdapter.KEYS[0], "");
		feedbackItem.put(ImageListAdapter.KEYS[1], R.drawable.ico_more_feedback + "");
		feedbackItem.put(ImageListAdapter.KEYS[2], "意见反馈");

		HashMap unbindItem = new HashMap();
		unbindItem.put(ImageListAdapter.KEYS[0], "");
		unbindItem.put(ImageListAdapter.KEYS[1], R.drawable.ico_more_unbind + "");
		unbindItem.put(ImageListAdapter.KEYS[2], "解除微博帐号绑定");

		HashMap aboutItem = new HashMap();
		aboutItem.put(ImageListAdapter.KEYS[0], "");
		aboutItem.put(ImageListAdapter.KEYS[1], R.drawable.ico_more_about + "");
		aboutItem.put(ImageListAdapter.KEYS[2], "关于我们");

		HashMap updateItem = new HashMap();
		updateItem.put(ImageListAdapter.KEYS[0], "");
		updateItem.put(ImageListAdapter.KEYS[1], R.drawable.ico_more_update + "");
		updateItem.put(ImageListAdapter.KEYS[2], "检查更新");

		HashMap collectionsItem = new HashMap();
		collectionsItem.put(ImageListAdapter.KEYS[0], "");
		collectionsItem.put(ImageListAdapter.KEYS[1], R.drawable.ico_more_update + "");
		collectionsItem.put(ImageListAdapter.KEYS[2], "我的收藏");

		// The list shows items in this add order.
		optionItems.add(collectionsItem);
		// The resulting list positions are 0 collections, 1 unbind, 2 feedback, 3 update and 4
		// about. Changing this order changes the position MoreMenuItemClickListener receives for
		// each option.
		optionItems.add(unbindItem);
		optionItems.add(feedbackItem);
		optionItems.add(updateItem);
		optionItems.add(aboutItem);

		optionList.setAdapter(new ImageListAdapter(this, optionItems));
		optionList.setOnItemClickListener(new MoreMenuItemClickListener(this));
		settingShowImageIcon.setBackgroundResource(R.drawable.ico_showimage);
		settingShowImageText.setText(getString(R.string.text_setting_showimage));
		// The stored flag is read before refreshShowImageCheck sets the checkbox from it.
		showImages = PrefsHelper.getBoolean(this, "pref.setting_showimage");
		refreshShowImageCheck();
		settingShowImageView.setOnClickListener(new ShowImageSwitchListener(this));
		showImageCheckBox.setOnClickListener(new ShowImageToggleListener(this));
		// Starts the app fetch, which depends on inflater, resources and hostUrlPrefix already
		// being set above.
		loadLink();
		scrollView.setOnTouchListener(new MoreActivityTouchListener(this));
	}

	@Override
	public final void onBackKeyPressed() {
		// The back key calls showClearCacheDialog here instead of navigating to another screen as
		// the sub-screens do.
		showClearCacheDialog(MoreActivity.this);
	}
	
	@Override
	public final void onSetup() {
	}
	
	/**
	 * Builds two indeterminate progress dialogs that the user can neither cancel nor dismiss by
	 * touching outside. Id 2 is the one checkVersion opens, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog pDialog;
		switch (id) {
		case 1:
			pDialog = new ProgressDialog(this);
			pDialog.setTitle("提示");
			pDialog.setMessage("正在清除缓存，请稍等...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			return pDialog;
		case 2:
			pDialog = new ProgressDialog(this);
			pDialog.setTitle("提示");
			pDialog.setMessage("正在检查软件版本，请稍等...");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			return pDialog;
		default:
			return null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Create grid view for showing apps
	 * 
	 * @param pageNum
	 * @return
	 */
	private GridView createPage(int pageNum) {
		GridView pageView = (GridView) inflater.inflate(R.layout.view_item_pageapp, null);
		// Pages are numbered from 1. If appCount is 0 or the page would start past the last app,
		// the inflated grid is returned with no adapter.
		if (appCount > 0 && (pageNum - 1) * 6 < appCount) {
			pageItems = new ArrayList();
			int start = (pageNum - 1) * 6;
			// end is inclusive and capped at the last app. With 14 apps, page 3 gives start 12 and
			// end min(17, 13) = 13, so the page holds two items.
			int end = pageNum * 6 - 1 < appCount ? (pageNum * 6 - 1) : (appCount - 1);
			for (int j = start; j <= end; j++) {
				HashMap appItem = (HashMap) appItems.get(j);
				// Stores the app's overall index in the shared map, so a page item still carries
				// its position in appItems and appPos.
				appItem.put(AppPageAdapter.KEYS[3], j + "");
				pageItems.add(appItem);
			}
			AppPageAdapter pageAdapter = new AppPageAdapter(pageItems, this);
			// pageAdapters must already be a list. showApps creates it before calling this, and
			// refreshPageAdapters later walks it.
			pageAdapters.add(pageAdapter);
			pageView.setAdapter(pageAdapter);
			// The listener receives the overall index of this page's first app.
			pageView.setOnItemClickListener(new MorePageItemClickListener(this, start));
			pageView.setOnTouchListener(new MoreActivityTouchListener(this));
		}
		return pageView;
	}

	/**
	 * Parse the recommended apps from the json text
	 */
	static ArrayList parseApps(String json) throws JSONException {
		// Returns an empty list for null text, empty text or an empty array. Otherwise it returns
		// one AppPo per array element, in order.
		ArrayList list = new ArrayList();
		if (json != null && !"".equals(json)) {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					// getString throws JSONException if any of the seven keys is missing, so one
					// incomplete element fails the whole parse rather than being skipped.
					JSONObject jsonObject = array.getJSONObject(i);
					AppPo appPo = new AppPo();
					appPo.setAppUrl(jsonObject.getString("app_url"));
					appPo.setAuthor(jsonObject.getString("author"));
					appPo.setDescription(jsonObject.getString("description"));
					appPo.setName(jsonObject.getString("name"));
					appPo.setPic(jsonObject.getString("pic"));
					appPo.setSize(jsonObject.getString("size"));
					appPo.setVersion(jsonObject.getString("version"));
					list.add(appPo);
				}
				return list;
			}
		}
		return list;
	}

	/**
	 * Start the service downloading the new apk
	 */
	static void startDownloadService(MoreActivity activity, int versionCode) {
		Intent intent = new Intent();
		// The version code travels as the "versioncode" extra. The action and category name the
		// service, and setPackage limits resolution to this app's own package.
		intent.putExtra("versioncode", versionCode);
		intent.setAction("com.norlanix.mi.service.DownNewApkService");
		intent.addCategory("android.intent.mi.service");
		intent.setPackage(activity.getPackageName());
		activity.startService(intent);
	}

	/**
	 * Ask whether to download the new version
	 */
	static void showUpdateDialog(MoreActivity activity, int versionCode, String notes) {
		// The release notes follow a fixed header line. The positive button hands versionCode to
		// UpdateConfirmListener, and the negative button goes to DismissDialogListener.
		new AlertDialog.Builder(activity).setTitle("检测到新版本")
				.setMessage("更新说明：\n" + notes).setNegativeButton("取消", new DismissDialogListener(activity))
				.setPositiveButton("下载更新", new UpdateConfirmListener(activity, versionCode)).show();
	}

	/**
	 * Send the broadcast to clear the cache
	 */
	static void sendClearCacheBroadcast(Activity activity) {
		Intent intent = new Intent();
		// This is an implicit broadcast matched by action alone, with no package or extras set.
		intent.setAction("com.norlanix.mi.broadcastreceiver.ClearCacheReceiver");
		activity.sendBroadcast(intent);
	}

	/**
	 * Fill the view flipper with pages of the loaded apps
	 */
	static void showApps(MoreActivity activity) {
		// appItems is rebuilt from appPos on every call. Only the app name goes into KEYS[2],
		// while KEYS[0] and KEYS[1] start empty.
		activity.appItems = new ArrayList();
		if (activity.appPos != null && activity.appPos.size() > 0) {
			for (int i = 0; i < activity.appPos.size(); i++) {
				HashMap appItem = new HashMap();
				appItem.put(AppPageAdapter.KEYS[0], "");
				appItem.put(AppPageAdapter.KEYS[1], "");
				appItem.put(AppPageAdapter.KEYS[2], ((AppPo) activity.appPos.get(i)).getName());
				activity.appItems.add(appItem);
			}
			activity.appCount = activity.appItems.size();
			if (activity.appCount > 0) {
				// Ceiling division into pages of six: 14 apps give 14 / 6 + 1 = 3 pages, and 12
				// apps give exactly 2.
				activity.pageCount = activity.appCount % 6 == 0 ? activity.appCount / 6 : activity.appCount / 6 + 1;
				activity.iconContainer.removeAllViews();
				// A fresh adapter list must exist before createPage runs, because createPage
				// appends each page's adapter to it.
				activity.pageAdapters = new ArrayList();
				for (int i = 0; i < activity.pageCount; i++) {
					ImageButton icon = (ImageButton) activity.inflater.inflate(R.layout.view_icon_item, null);
					// Indicator icon i is added together with page i, so child indices in
					// iconContainer and appFlipper match, and highlightIcon relies on this.
					activity.iconContainer.addView(icon);
					activity.appFlipper.addView(activity.createPage(i + 1), new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				// The first page is highlighted, the icons are requested, and the loading views
				// are swapped for the pages.
				activity.highlightIcon(0);
				activity.downloadIcons();
				activity.loadingImage.setVisibility(View.GONE);
				activity.noContentText.setVisibility(View.GONE);
				activity.appFlipper.setVisibility(View.VISIBLE);
				activity.iconContainer.setVisibility(View.VISIBLE);
				return;
			}
			return;
		}
		// A null or empty appPos shows the default no-content text.
		activity.showEmptyMessage(null);
	}

	/**
	 * Send the broadcast to close the activities
	 */
	static void sendCloseActivityBroadcast(Activity activity) {
		Intent intent = new Intent();
		// Same pattern as the clear-cache broadcast, but with a different action.
		intent.setAction("com.norlanix.mi.broadcastreceiver.CloseActivityReceiver");
		activity.sendBroadcast(intent);
	}

	/**
	 * Show the retry message with the refresh icon
	 */
	static void showRetry(MoreActivity activity) {
		activity.appFlipper.setVisibility(View.GONE);
		activity.iconContainer.setVisibility(View.GONE);
		activity.loadingImage.setVisibility(View.GONE);
		SpannableString retryText = new SpannableString("a请点击重试");
		Drawable drawable = activity.getResources().getDrawable(R.drawable.image_refresh);
		// An ImageSpan draws its drawable within the drawable's bounds, so they are set to the
		// intrinsic size first; with empty bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// the leading character is replaced by the refresh icon
		retryText.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		activity.noContentText.setText(retryText);
		activity.noContentText.setVisibility(View.VISIBLE);
		activity.noContentText.setOnClickListener(new RetryClickListener(activity));
	}

	/**
	 * Check the remote site for a new version
	 */
	static void checkVersion(MoreActivity activity) {
		if (activity.isConnected) {
			// Show the progress dialog before the asynchronous request starts;
			// LatestVersionCallback receives the result.
			activity.showDialog(2);
			new HttpRequest(activity, "http://reader-api.example:8080/".concat("version.php"), new LatestVersionCallback(activity));
		} else {
			// Offline, no request is made; the no-network text goes to messageHandler as message
			// 20, and that handler decides how it is shown.
			MessageSender.send(activity.messageHandler, 20, activity.getString(R.string.text_nonetwork_version));
		}
	}
	
	/**
	 * Set up grid view for bottom
	 * 
	 */
	private void setupGrid() {
		// Builds the same tab items as the sub-screens: the index, two icon ids, and a KEYS[4]
		// flag that is "1" only for index 3.
		ArrayList<HashMap<Object, Object>> gridItems = new ArrayList<HashMap<Object, Object>>();
		if(NEWS_TAB_ICONS.length>0) {
			for (int i = 0; i < NEWS_TAB_ICONS.length; i++) {
				HashMap<Object, Object> item = new HashMap<Object, Object>();
				item.put(OauthImageAdapter.KEYS[0], i + "");
				item.put(OauthImageAdapter.KEYS[1], NEWS_TAB_ICONS[i] + "");
				item.put(OauthImageAdapter.KEYS[2], NEWS_TAB_ICONS_ON[i] + "");
				if (i == 3) {
					item.put(OauthImageAdapter.KEYS[4], "1");
				} else {
					item.put(OauthImageAdapter.KEYS[4], "0");
				}					
				gridItems.add(item);
			}
		}

		// Set grid view column width
		Bitmap normalBitmap = BitmapFactory.decodeResource(resources, NEWS_TAB_ICONS_ON[0]);
		// The decoded width of the first ON icon is handed to the adapter, and
		// MoreTabClickListener receives the tab taps.
		gridView.setAdapter(new OauthImageAdapter(this, gridItems, normalBitmap.getWidth()));
		gridView.setOnItemClickListener(new MoreTabClickListener(this));
	}
	
	/**
	 * Highlight the nav icons
	 */
	private void highlightIcon(int pos) {
		if(iconContainer!=null && iconContainer.getChildCount()>0) {
			// Every indicator icon is deselected before the one at pos is selected, so at most one
			// stays selected.
			for(int i=0; i<iconContainer.getChildCount(); i++) {
				ImageButton curIcon = (ImageButton)iconContainer.getChildAt(i);
				curIcon.setSelected(false);
			}
		}
		ImageButton lastIcon = (ImageButton)iconContainer.getChildAt(pos);
		lastIcon.setSelected(true);
	}
	
	/**
	 * Show empty message on view flipper
	 */
	private void showEmptyMessage(String msg) {
		// A null or empty msg falls back to the no-content text, and afterwards only the text view
		// remains visible.
		if(msg!=null && msg.length()>0) {
			noContentText.setText(msg);
		} else {
			noContentText.setText(getString(R.string.text_nocontent_app));
		}
		appFlipper.setVisibility(View.GONE);
		iconContainer.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		noContentText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * LoadLink - load recommended apps from remote site
	 */
	final void loadLink() {
		// Offline, the no-network message replaces the section and no request is made. Online, the
		// loading image and text show while the flipper and indicators stay hidden until showApps.
		if(isConnected) {
			noContentText.setText(resources.getString(R.string.text_loading));
			loadingImage.setVisibility(View.VISIBLE);
			noContentText.setVisibility(View.VISIBLE);		
			appFlipper.setVisibility(View.GONE);
			iconContainer.setVisibility(View.GONE);
		} else {
			showEmptyMessage(resources.getString(R.string.text_nonetwork));
			return;
		}
		
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("http://link.example:8080/api/link.php").append("?pro_id=2");
		Log.i("MoreActivity", "url.." + sBuffer.toString());
		// MoreDataCallback receives the response of this request.
		new HttpRequest(this,  sBuffer.toString(), new MoreDataCallback(this));
	}
	
	/**
	 * Download the icons of the recommended apps
	 */
	final void downloadIcons() {
		String sdDir = StorageHelper.getStorageDir(this, null);
		// Nothing is fetched without a storage directory or without loaded apps.
		if(sdDir!=null && appPos!=null && appPos.size()>0) {
			for(int i=0; i<appPos.size(); i++) {
				AppPo appPo = (AppPo)appPos.get(i);			
				String url = appPo.getPic();
				if(url!=null && url.length()>0) {
					// The pic path is split at its last '/'. For example, "img/app/a.png" gives
					// directory "img/app/" under sdDir + IMAGE_DIR and file name "a". A last
					// segment without a '.' is used whole.
					String imageUrl = url.substring(0, url.lastIndexOf("/") + 1);
					String imageUrlFileName = url.substring(url.lastIndexOf("/") + 1);
					String imageBaseName = imageUrlFileName.lastIndexOf(".") < 0 ? imageUrlFileName : imageUrlFileName.substring(0, imageUrlFileName.lastIndexOf("."));
					String imageBaseDir = sdDir.concat(IMAGE_DIR);
					String imageDir = imageBaseDir.concat(imageUrl);
					// Only paths that resolve below the image base directory are downloaded. Any
					// other path, like an empty pic, gets message 15 with the app index instead.
					if (isWithinDir(imageBaseDir, imageDir, imageBaseName)) {
						// The app index i goes with the task and equals the KEYS[3] index stored
						// on that app's page item.
						new ImageLoadTask(hostUrlPrefix.concat(url), imageDir, imageBaseName, downloadHandler, i + "", isConnected).start();
					} else {
						MessageSender.send(downloadHandler, 15, i + "");
					}
					
				} else {
					MessageSender.send(downloadHandler, 15, i + "");
				}
			}			
		}
	}
	
	/**
	 * Refresh the app pages (message 28, before the icons are loaded again)
	 */
	final void refreshPageAdapters() {
		// The null check in the loop condition skips the refresh when no pages have been built
		// yet.
		for (int i = 0; pageAdapters != null && i < pageAdapters.size(); i++) {
			pageAdapters.get(i).notifyDataSetChanged();
		}
	}
	
	/**
	 * Tell that the new version is being downloaded (its progress is in the notification)
	 */
	final void showDownloadingToast() {
		ToastHelper.showToast(this, "正在下载 ".concat(getString(R.string.app_name)));
	}
	
	/**
	 * Whether the file name in the given directory resolves to a location below the base directory
	 */
	private static boolean isWithinDir(String baseDir, String dir, String name) {
		try {
			// Canonical paths resolve ".." segments and symbolic links, so a pic path such as
			// "../x" is judged by where it really lands.
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			// Appending the separator keeps a sibling such as /sd/imgx from matching the base
			// /sd/img. A target equal to the base itself also fails.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the base directory.
			return false;
		}
	}
	
	/**
	 * refresh the showing img checkbox
	 */
	final void refreshShowImageCheck() {
		if(showImages) {
			showImageCheckBox.setChecked(false);
		} else {
			showImageCheckBox.setChecked(true);			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The default handling runs first, but the returned result is the gesture detector's.
		super.onTouchEvent(me);
		return gestureDetector.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 != null && e2 != null) {
			// FlingDetector maps the motion to 1 or 2, and any other value leaves the event
			// unconsumed.
			int whichSide = FlingDetector.detectFling(e1.getX(), e1.getY(), e2.getX(), e2.getY(), velocityX, velocityY, this);
			switch (whichSide) {
			// Case 1 flips back to the previous page with the push-right animations, and
			// ViewFlipper wraps from the first page to the last.
			case 1:
				if(pageCount>1) {
					this.appFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
					this.appFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
					this.appFlipper.showPrevious();
					// The indicator follows the displayed child, which works because icons and
					// pages were added in the same order.
					highlightIcon(appFlipper.getDisplayedChild());
				}
				// The fling is consumed even with a single page, where nothing moves.
				return true;
			// Case 2 flips forward with the push-left animations, wrapping from the last page to
			// the first.
			case 2:
				if(pageCount>1) {
					this.appFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
					this.appFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
					this.appFlipper.showNext();
					highlightIcon(appFlipper.getDisplayedChild());
				}
				return true;
			default:
				return false;
			}
		}
		// A fling with a null start or end event is not handled.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onPreDraw() {
		// The loading image's background must be an AnimationDrawable or this cast fails, and
		// start is called on every pre-draw pass.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
		animationDrawable.start();
		// Returning true lets the current drawing pass proceed.
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
