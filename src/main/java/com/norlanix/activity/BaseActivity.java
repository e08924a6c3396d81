package com.norlanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.ConfigUtil;
import com.norlanix.util.ResourceConstants;
import com.norlanix.mi.broadcastreceiver.CloseActivityReceiver;
import com.norlanix.mi.broadcastreceiver.NetWorkStateChangeReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity共同处理的功能
 * 
 */

public abstract class BaseActivity extends Activity implements ResourceConstants {

	/**
	 * The broadcast receiver which receives the close activity broadcasts.
	 */
	CloseActivityReceiver closeReceiver;

	/**
	 * 网络状态变更广播
	 */
	protected NetWorkStateChangeReceiver netStateReceiver;

	public int resultCode = 0;

	public String pendingAction = "";
	/**
	 * 是否连接网络
	 */
	public boolean isConnected = false;

	/**
	 * 系统缓存清除对话框
	 * 
	 * @param activity
	 *            启动对话框的Activity
	 * @return void
	 */
	public static void showClearCacheDialog(Activity activity) {
		String data[] = { "是否清空缓存?" };
		String dataId[] = { "0" };
		// The dialog gets one item with id "0". Type Quit makes its commit clean the cache and
		// broadcast the close action. Request code 1 comes back in the caller's onActivityResult.
		Bundle bundle = new Bundle();
		bundle.putStringArray(CheckBoxListActivity.EXTRA_DATA, data);
		bundle.putStringArray(CheckBoxListActivity.EXTRA_DATA_ID, dataId);
		bundle.putString(CheckBoxListActivity.EXTRA_TYPE,
				CheckBoxListActivity.VALUE_QUIT);
		bundle.putString(CheckBoxListActivity.EXTRA_TEXT, "提示");

		ActivityNavigator.startActivityForResultWithFade(activity,
				CheckBoxListActivity.class, 1, bundle);
	}

	// 请求查询天气服务
	public final void startWeatherService() {
		Intent i = new Intent();
		// This implicit intent is resolved by action and category, not by class.
		i.setAction("com.norlanix.mi.service.RequestWeatherInfoService");
		i.addCategory("android.intent.mi.service");
		i.setPackage(getPackageName());
		startService(i);
	}

	// 只调用父类的onDestroy, 不注销广播
	public final void superOnDestroy() {
		super.onDestroy();
	}

	/**
	 * Setup hook for child Activities.
	 */
	public abstract void onSetup();




	/**
	 * What happens when the hardware back button is pressed is implemented by
	 * this function which is to be overriden by the implementing child Activity
	 * 
	 * @param
	 * @return void
	 */
	public abstract void onBackKeyPressed();

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @param
	 * @return void
	 * @throws
	 */
	public abstract void initData();

	/**
	 * @Title: initViews
	 * @Description: 布局绑定和事件绑定
	 * @return void
	 * @throws
	 */
	public abstract void initViews();

	/**
	 * Process the work needed for any kind of Activity.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Receivers are registered before the subclass hooks, and initData runs before initViews
		// so views can be built from the loaded extras.
		super.onCreate(savedInstanceState);

		// 判断网络状态
		isConnected = ConfigUtil.isNetworkConnected(this);
		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		netFilter.setPriority(1000);
		netStateReceiver = new NetStateReceiver(this);
		registerReceiver(netStateReceiver, netFilter);
		IntentFilter closeFilter = new IntentFilter(
				"com.norlanix.mi.broadcastreceiver.CloseActivityReceiver");
		// Every live BaseActivity registers for this action, so one broadcast finishes all of
		// them.
		closeReceiver = new FinishActivityReceiver(this);
		registerReceiver(closeReceiver, closeFilter);
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// superOnDestroy skips this block, leaving both receivers registered.
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
		if (netStateReceiver != null) {
			unregisterReceiver(netStateReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 handles only the first event of a held key. Returning true consumes
		// back, so the activity stays open unless onBackKeyPressed finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackKeyPressed();
			return true;
		}
		// Process all the other key downs the same old way
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
