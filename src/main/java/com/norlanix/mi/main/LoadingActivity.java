/*
 * Drives the startup screen as a chain of steps passed through LoadingHandler message codes. When
 * online, initViews asks the server for its version and LoadingInitCallback handles the answer.
 * checkVersion then either posts code 8 for the update dialog or posts imeiCheckMessage, which
 * leads to checkImei choosing register (9) or login (10). checkCacheExpiry runs on code 62, or
 * directly when offline, and either offers to clear the cache or posts code 47. Code 47 saves the
 * screen size, opens the database and moves on to MainActivity. The steps are static methods
 * taking the activity, so the handler and the request callbacks can call them.
 */
package com.norlanix.mi.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ViewTreeObserver.OnPreDrawListener;

import com.norlanix.activity.BaseActivity;
import com.norlanix.activity.CheckBoxListActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.db.DatabaseHelper;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.AppUtil;
import com.norlanix.util.CacheCleaner;
import com.norlanix.util.HttpRequest;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.SessionUtil;
import com.norlanix.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序启动时显示的画面
 * 
 */
public class LoadingActivity extends BaseActivity implements OnPreDrawListener {

	/**
	 * Message code that checkVersion posts when no update is needed. LoadingHandler tests it last,
	 * after all fixed codes, and answers with checkImei.
	 */
	int imeiCheckMessage;

	/**
	 * Created along with the activity, so it is bound to the looper of the constructing thread,
	 * which is the main thread for an activity; steps posted to it run on the UI thread.
	 */
	Handler handler = new LoadingHandler(this);

	/**
	 * 登录，把imei_id和ip发送到服务器
	 */
	static void login(final LoadingActivity activity) {
		String ip = SessionUtil.getIp();
		int imeiId = PrefsHelper.getInt(activity, "pref.server_imei_id");
		Log.i("LoadingActivity", "登录IP.." + ip);
		Log.i("LoadingActivity", "登录imei_id.." + imeiId);
		// The stored server-side imei id and the session IP go into the login query; the response
		// goes to LoadingErrorCallback.
		String url = "http://service.example:8080/".concat("imei.php?act=login&imei_id=")
				.concat(String.valueOf(imeiId)).concat("&ip=").concat(ip);
		Log.i("LoadingActivity", "登录url.." + url);
		new HttpRequest(activity, url,
				new LoadingErrorCallback(activity));
	}

	/**
	 * 启动下载新版本的服务
	 */
	static void startDownloadService(final LoadingActivity activity,
			final int versionCode) {
		Intent intent = new Intent();
		intent.putExtra("versioncode", versionCode);
		intent.setAction("com.norlanix.mi.service.DownNewApkService");
		intent.addCategory("android.intent.mi.service");
		// setPackage limits the service intent to this app; Android 5.0 and later throw on
		// startService with an implicit intent that names no package or component.
		intent.setPackage(activity.getPackageName());
		activity.startService(intent);
	}

	/**
	 * 提示有新版本
	 */
	static void showUpdateDialog(final LoadingActivity activity,
			final int versionCode, final String notes) {
		DialogInterface.OnClickListener cancelListener = new LoadingRestartListener(
				activity);
		DialogInterface.OnClickListener positiveListener = new LoadingExitListener(
				activity, versionCode);
		// The dialog is not cancelable, so the user must pick a button: the negative one goes to
		// LoadingRestartListener, the positive one to LoadingExitListener with the new version
		// code.
		new AlertDialog.Builder(activity).setCancelable(false)
				.setTitle("提示").setTitle("检测到新版本").setMessage(
						"更新说明：\n" + notes).setNegativeButton("取消",
						cancelListener)
				// 取消键
				.setPositiveButton("下载更新", positiveListener).show();
	}

	/**
	 * 比较服务器返回的版本号和本地版本号
	 */
	static void checkVersion(final LoadingActivity activity,
			final String result) throws JSONException {
		// A null or empty result, or JSON without "code", ends the chain here with no message
		// posted; a malformed body throws JSONException to the caller.
		if (result != null && result.length() > 0) {
			JSONObject json = new JSONObject(result);
			if (json.has("code")) {
				int serverCode = json.getInt("code");
				// Only a server code strictly greater than the installed version code takes the
				// update path, e.g. local 12 and server 13; equal codes go on to the device check.
				if (AppUtil.getVersionCode(activity, "com.norlanix.mi") < serverCode) {
					String pubInfo = json.getString("pub_info");
					// LoadingHandler reads the server code back from arg1 and the release notes
					// from obj.
					MessageSender.send(activity.handler, 8, serverCode, pubInfo);
				} else {
					MessageSender.send(activity.handler, activity.imeiCheckMessage);
				}
			}
		}
	}

	/**
	 * 注册设备信息
	 */
	static void register(final LoadingActivity activity) {
		// phone_number is always sent empty. A null operator name or IMSI becomes an empty string,
		// because concat throws on null. The values go into the URL encoded.
		String url = "http://service.example:8080/".concat("imei.php?act=register&imei=")
				.concat(Uri.encode(SessionUtil.getImei(activity))).concat("&phone_number=")
				.concat("").concat("&sim_number=");
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simProvider = tm.getSimOperatorName();
		if (null == simProvider || "".equals(simProvider)) {
			simProvider = "";
		}
		url = url.concat(Uri.encode(simProvider)).concat("&imsi=");

		String imsi = tm.getSubscriberId();
		if (null == imsi || "".equals(imsi)) {
			imsi = "";
		}
		url = url.concat(Uri.encode(imsi));

		Log.i("LoadingActivity", "注册url.." + url);
		new HttpRequest(activity, url,
				new ImeiRegisterCallback(activity));
	}

	/**
	 * 保存屏幕尺寸，打开数据库并进入主页面
	 */
	static void openMain(final LoadingActivity activity) {
		int w = activity.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		int h = activity.getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		// Screen height and width are saved to preferences, and the database is opened, before
		// MainActivity starts.
		PrefsHelper.putInt(activity, "pref.sys_screen_height", h);
		PrefsHelper.putInt(activity, "pref.sys_screen_width", w);
		DatabaseHelper.openDatabase(activity);
		ActivityNavigator.startActivityAndFinish(activity,
				MainActivity.class);
	}

	/**
	 * 请求图片前缀
	 */
	static void requestImagePrefix(final LoadingActivity activity) {
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append("http://media.example:8080/api/const.php?pid=2");

		Log.i("LoadingActivity", "请求图片前缀url.." + sbuffer);
		new HttpRequest(activity, sbuffer
				.toString(), new ImagePrefixCallback(activity));
	}

	/**
	 * 请求系统配置
	 */
	static void requestTaobaokeConfig(final LoadingActivity activity) {
		StringBuffer sbuffer = new StringBuffer();
		sbuffer
				.append("http://shop.example/api.php/v1/assist/system_config?vvid=")
				.append("android_"
						+ AppUtil.getVersionName(activity, "com.norlanix.mi")
						+ "_reader");
		Log.i("LoadingActivity", "请求图片前缀url.." + sbuffer);
		new HttpRequest(activity, sbuffer
				.toString(), new TaobaokeConfigCallback(activity));
	}

	/**
	 * 没有imei_id时注册，否则登录
	 */
	static void checkImei(final LoadingActivity activity) {
		// A stored imei id of zero or less means the device has not registered yet, so it
		// registers (9); otherwise it logs in with the stored id (10).
		if (PrefsHelper.getInt(activity, "pref.server_imei_id") <= 0) {
			activity.handler.sendEmptyMessage(9);
		} else {
			activity.handler.sendEmptyMessage(10);
		}
	}

	/**
	 * 清除缓存
	 */
	static void clearCache(final LoadingActivity activity) {
		new CacheCleaner(activity).startCleanIfNeeded();
	}

	@Override
	public final void onBackKeyPressed() {

		// Back on this screen opens CheckBoxListActivity in quit mode with one checkbox row, id
		// "0", asking whether to clear the cache.
		List<String> tipsAndCheckPo = new ArrayList<String>();
		tipsAndCheckPo.add("是否清空缓存?");
		Bundle bundle = new Bundle();
		bundle.putStringArray(CheckBoxListActivity.EXTRA_DATA, tipsAndCheckPo
				.toArray(new String[1]));
		bundle.putStringArray(CheckBoxListActivity.EXTRA_DATA_ID,
				new String[] { "0" });
		bundle.putString(CheckBoxListActivity.EXTRA_TYPE,
				CheckBoxListActivity.VALUE_QUIT);
		bundle.putString(CheckBoxListActivity.EXTRA_TEXT, "你是否有退出?");
		ActivityNavigator.startActivityByName(this, CheckBoxListActivity.class
				.getName(), bundle);

	}

	/**
	 * 检查缓存是否过期
	 */
	final void checkCacheExpiry() {
		long lastClearTime = PrefsHelper.getLong(this,
				"pref.key_del_image_time");
		// A zero time means no clear has been recorded yet; the current time is stored, so the
		// first run counts as zero days.
		if (lastClearTime == 0) {
			PrefsHelper.putLong(this, "pref.key_del_image_time", System
					.currentTimeMillis());
			lastClearTime = System.currentTimeMillis();
		}

		// Whole days since the last clear, rounded down. 8.5 days gives 8 and shows the dialog,
		// while exactly 7 days gives 7 and goes straight on with code 47.
		int day = (int) ((System.currentTimeMillis() - lastClearTime) / DateUtils.DAY_IN_MILLIS);
		if (day > 7) {
			DialogInterface.OnClickListener cancelListener = new LoadingCancelListener(
					this);
			DialogInterface.OnClickListener positiveListener = new LoadingRetryListener(this);

			new AlertDialog.Builder(this).setCancelable(false).setTitle("提示")
					.setMessage("您已经一周未清除缓存了,建议即刻清除缓存,以增加使用空间!").setNegativeButton("暂时不需要",
							cancelListener)// 取消键
					.setPositiveButton("好,现在就清除", positiveListener).show();
		} else {
			MessageSender.send(this.handler, 47);
		}

	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#initData()
	 */
	@Override
	public final void initData() {

	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#initViews()
	 */
	@Override
	public final void initViews() {
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_loading);// 载入xml介面

		// Offline, the version check and the device register or login are skipped, and the flow
		// jumps straight to the cache check.
		if (isConnected) {

			String urlPath = "http://service.example:8080/".concat("version.php");

			Log.i("LoadingActivity", "-------------------------------------------------------------------------------------------------------------------------http://service.example:8080/");
			new HttpRequest(this, urlPath,
					new LoadingInitCallback(this));

		} else {
			ToastHelper.showToast(this, "没有的可用的网络! ");
			checkCacheExpiry();
		}

	}

	/* (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnPreDrawListener#onPreDraw()
	 */
	@Override
	public boolean onPreDraw() {
		// Returning false cancels the current draw pass for any view tree this listener is added
		// to.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.norlanix.activity.BaseActivity#onSetup()
	 */
	@Override
	public final void onSetup() {

	}

}
