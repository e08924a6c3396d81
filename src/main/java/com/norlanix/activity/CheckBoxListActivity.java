/*
 * Shows a dialog-like list of checkable text rows built from intent extras, then acts on the
 * checked ids when commit is pressed. BaseActivity.onCreate calls initData and then initViews:
 * initData reads the four extras, and initViews builds one map per row for CheckBoxAdapter and
 * sizes the list. onItemClick flips a row's flag in that map. On commit, type "Quit" starts cache
 * cleaning and broadcasts the close action, and type "unbind" deletes stored share tokens for the
 * checked platforms. The static isClosing flag, shared by all instances, decides whether a new
 * instance stays open.
 */
package com.norlanix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.adapter.CheckBoxAdapter;
import com.norlanix.util.CacheCleaner;
import com.norlanix.util.ToastHelper;
import com.norlanix.mi.R;
import com.norlanix.mi.db.ShareTokenDao;
import com.norlanix.mi.po.ShareTokenInfoPo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * - * @ClassName: CheckBoxListActivity - * @Description: 多选对话框 - *
 */
public class CheckBoxListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private String[] data;// 显示数据
	private String[] dataIds;// 显示数据的ID
	private String type;// 数据类型
	private String text;// 标题
	/**
	 * These keys and type values form the launching bundle's contract, as showClearCacheDialog
	 * shows, so renaming one must be matched on the caller's side.
	 */
	public static String EXTRA_DATA = "data";
	public static String EXTRA_DATA_ID = "data_id";
	public static String VALUE_QUIT = "Quit";
	public static String VALUE_UNBIND = "unbind";
	public static String EXTRA_TYPE = "type";
	public static String EXTRA_TEXT = "text";
	ListView listView;
	ImageButton commitButton;
	ImageButton cancelButton;
	TextView titleText;
	CheckBoxAdapter adapter;
	private List list;

	/**
	 * 标记关闭 @Fields: isClosing :
	 */
	public static boolean isClosing = true;

	/**
	 * Expects dataIds to hold at least four ids, matched by position to Sina, QQ, Renren and
	 * Kaixin. If all four are checked, every token is cleared in one call; otherwise each checked
	 * platform is deleted separately. A null or empty selection only shows a toast and leaves the
	 * dialog open. Any other selection ends with finish(), even after a failure toast.
	 */
	private void handleUnbind(List ids) {
		if (ids != null && ids.size() > 0) {

			boolean su_Sina = false;
			boolean su_QQ = false;
			boolean su_Renren = false;
			boolean su_Kaixin = false;
			for (int i = 0; i < ids.size(); i++) {

				if (dataIds[0].equals(ids.get(i))) {
					su_Sina = true;
				} else if (dataIds[1].equals(ids.get(i))) {
					su_QQ = true;
				} else if (dataIds[2].equals(ids.get(i))) {
					su_Renren = true;
				} else if (dataIds[3].equals(ids.get(i))) {
					su_Kaixin = true;

				}
			}

			// Example: ids {dataIds[0], dataIds[2]} set only su_Sina and su_Renren, so this branch
			// is skipped and the map below gets the keys "Sina" and "renren".
			if (su_Sina && su_QQ && su_Renren && su_Kaixin) {
				try {
					int count = ShareTokenDao.count();
					if (count > 0) {
						ShareTokenDao.clearAll();
						ToastHelper.showToast(this, "所有分享解绑成功!");
					} else {
						ToastHelper.showToast(this, "未检测到有绑定信息!");
					}
				} catch (Exception e) {
					ToastHelper.showToast(this, "Sorry!..分享解绑失败!");
				}
			} else {
				// Keys are the weibo type strings passed to findByWeiboType and deleteByWeiboType.
				// HashMap iteration gives the per-platform toasts no fixed order.
				Map<String, String> infoMap = new HashMap<String, String>();
				if (su_Sina) {
					infoMap.put("Sina", "新浪微博");
				}
				if (su_QQ) {
					infoMap.put("QQ", "腾讯微博");
				}
				if (su_Kaixin) {
					infoMap.put("kaixin", "开心网");
				}
				if (su_Renren) {
					infoMap.put("renren", "人人网");
				}
				if (infoMap.size() > 0) {
					for (String key : infoMap.keySet()) {
						String typeValue = infoMap.get(key);
						ShareTokenDao dao = new ShareTokenDao();
						ShareTokenInfoPo po = ShareTokenDao.findByWeiboType(key);
						try {
							if (po != null) {
								dao.deleteByWeiboType(key);
								ToastHelper.showToast(this, typeValue + ",解绑成功!");
							} else {
								ToastHelper.showToast(this, typeValue + "未绑定,无需解绑!");
							}
						} catch (Exception e) {
							ToastHelper.showToast(this, "Sorry!.."
									+ typeValue + "解绑失败!");
						}
					}
				} else {
					// Reached when ids is non-empty but no id equals one of the first four
					// dataIds.
					ToastHelper.showToast(this, "Sorry!..分享解绑失败!");
				}
			}

			isClosing = true;// 设置为退出状态去关闭
			finish();
		} else {
			ToastHelper.showToast(this, "未选择解绑对象!");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A dialog recreated by a configuration change is still the open one: its flag is set
		// again here, so initViews keeps it open.
		if (savedInstanceState != null) {
			isClosing = true;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onBackKeyPressed() {
		isClosing = true;
		finish();
	}

	@Override
	public final void onSetup() {
	}

	@Override
	public final void initData() {
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (extras.containsKey(EXTRA_DATA)) {
				this.data = extras.getStringArray(EXTRA_DATA);
			}
			if (extras.containsKey(EXTRA_DATA_ID)) {
				this.dataIds = extras.getStringArray(EXTRA_DATA_ID);
			}
			if (extras.containsKey(EXTRA_TYPE)) {
				this.type = extras.getString(EXTRA_TYPE);
			}
			if (extras.containsKey(EXTRA_TEXT)) {
				this.text = extras.getString(EXTRA_TEXT);
			}
		}
	}

	@Override
	public final void initViews() {
		// isClosing is static and shared by all instances. It is set false below once a dialog is
		// shown, and set true again only on a close path or a recreation (onCreate). If it is
		// still false, this instance reports RESULT_OK and finishes. Setup below still runs, as
		// finish() does not return.
		this.setContentView(R.layout.activity_checkboxlist);

		if (!isClosing) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		this.titleText = (TextView) findViewById(R.id.checkbox_title_text);
		this.listView = (ListView) this.findViewById(R.id.checkbox_data_list);
		this.commitButton = (ImageButton) this
				.findViewById(R.id.checkbox_btn_commit);
		this.cancelButton = (ImageButton) this
				.findViewById(R.id.checkbox_btn_cancel);
		isClosing = false;
		this.titleText.setText(text);
		this.cancelButton.setOnClickListener(this);
		this.commitButton.setOnClickListener(this);
		// Rows are built only when both arrays are non-empty and of equal length. Otherwise list
		// stays null and the adapter reports zero rows.
		if (data != null && data.length > 0 && dataIds != null
				&& dataIds.length > 0 && data.length == dataIds.length) {
			list = new ArrayList();
			for (int i = 0; i < data.length; i++) {
				Map obj = new HashMap();
				obj.put(CheckBoxAdapter.KEYS[0], dataIds[i]);// id
				obj.put(CheckBoxAdapter.KEYS[1], data[i]);// txt
				obj.put(CheckBoxAdapter.KEYS[2], "0");// check
				list.add(obj);
			}
		}
		adapter = new CheckBoxAdapter(this, list);
		listView.setAdapter(adapter);

		// 根据条目数设置列表高度
		Float height = getResources().getDimension(R.dimen.itemlist_height);
		// The height is row height times row count plus 5 px, capped at seven rows, with
		// fractional pixels truncated. Example with a 48 px row: an empty list gives 53, three
		// rows give 149 and ten rows give 341, and the list then scrolls.
		int attr = height.intValue() * 1 + 5;// 默认一行的高度
		if (this.list != null && this.list.size() > 0) {
			if (this.list.size() < 7) {
				attr = height.intValue() * this.list.size() + 5;// 重新设置下listview高度
			} else {
				attr = height.intValue() * 7 + 5;// 最多显示7行
			}
		}
		ViewGroup.LayoutParams lParams = listView.getLayoutParams();
		lParams.height = attr;
		listView.setLayoutParams(lParams);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.checkbox_btn_cancel:
			isClosing = true;// 设置为退出状态去关闭
			// Cancel returns 49 rather than RESULT_CANCELED, so the caller can tell it apart from
			// the RESULT_OK set when initViews closes an instance at once.
			this.setResult(49);
			this.finish();
			break;
		case R.id.checkbox_btn_commit:
			List ids = this.adapter.getCheckedIds();
			if (VALUE_QUIT.equals(type)) {
				if (ids != null && ids.size() > 0) {
					for (int i = 0; i < ids.size(); i++) {
						if (dataIds[i].equals(ids.get(i))) {
							CacheCleaner c = new CacheCleaner(CheckBoxListActivity.this);
							c.startCleanIfNeeded();
						}
					}
				}
				// No finish() is called here. The broadcast below reaches the
				// FinishActivityReceiver that BaseActivity.onCreate registered for this and every
				// other live BaseActivity, and each of them finishes.
				isClosing = true;// 设置为退出状态去关闭

				Intent mIntent = new Intent();
				mIntent.setAction("com.norlanix.mi.broadcastreceiver.CloseActivityReceiver");
				sendBroadcast(mIntent);
			} else if (VALUE_UNBIND.equals(type)) {// 解绑
				handleUnbind(ids);
			}
			break;

		default:
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles the flag between "0" and "1" in the adapter's own map, so getCheckedIds sees the
		// change. notifyDataSetChanged redraws the checkbox.
		Map item = (Map) adapter.getItem(position);
		if ("1".equals(item.get(CheckBoxAdapter.KEYS[2]))) {
			item.put(CheckBoxAdapter.KEYS[2], "0");
		} else {
			item.put(CheckBoxAdapter.KEYS[2], "1");
		}
		adapter.notifyDataSetChanged();

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return true;
	}

	/**
	 * Returns true without adding any items, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;

	}

}
