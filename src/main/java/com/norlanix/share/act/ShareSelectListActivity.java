/*
 * Shows one row per service, built from TYPES and NAMES by index, with every row unticked. A tap
 * makes sure a token for that service is stored, signing in first when none is. It then forwards
 * the caller's extras plus the chosen key to ShareMessageActivity and closes, so back leads to the
 * caller rather than to this list.
 */
package com.norlanix.share.act;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.db.ShareTokenDao;
import com.norlanix.mi.mimigoshare.adapter.ShareItemAdapter;
import com.norlanix.mi.po.MiMiGoShareItemPo;
import com.norlanix.mi.po.ShareTokenInfoPo;
import com.norlanix.share.ShareServiceStandIn;
import com.norlanix.util.ActivityNavigator;

import java.util.ArrayList;

/**
 * Lists the four share services for the item its caller passes. A service without a stored token
 * is signed in first (token saved in tb_sharetokeninfo); then ShareMessageActivity gets the
 * caller's extras and the chosen service.
 */
public class ShareSelectListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** weibo_type keys of tb_sharetokeninfo, in the order Sina, QQ, Renren, Kaixin */
	public static final String[] TYPES = { "Sina", "QQ", "renren", "kaixin" };
	/** Service names, in the order of TYPES */
	public static final String[] NAMES = { "新浪微博", "腾讯微博", "人人网", "开心网" };

	ListView listView;
	ShareItemAdapter adapter;

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		setContentView(R.layout.mimigo_act_mimigo_share_list);
		((TextView) findViewById(R.id.text_title)).setText("选择分享");
		ImageButton closeButton = (ImageButton) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		ArrayList items = new ArrayList();
		for (int i = 0; i < TYPES.length; i++) {
			MiMiGoShareItemPo po = new MiMiGoShareItemPo();
			po.setType(TYPES[i]);
			po.setTitle(NAMES[i]);
			po.setCheckState("0");
			items.add(po);
		}
		adapter = new ShareItemAdapter(this, items);
		listView = (ListView) findViewById(R.id.listview_list);
		listView.setAdapter(adapter);
		// Sized like MiMiGoShareSelectAct's list: one itemlist_height per row plus 15.
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		// The cast applies to getDimension before the multiply, so a 48.5 px row height becomes
		// 48, and four rows give 48 * 4 + 15 = 207.
		lp.height = (int) getResources().getDimension(R.dimen.itemlist_height) * items.size() + 15;
		listView.setLayoutParams(lp);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String type = ((MiMiGoShareItemPo) adapter.getItem(position)).getId();
		// The token is looked up on every tap, so signIn runs only when no row for that service is
		// stored.
		if (ShareTokenDao.findByWeiboType(type) == null) {
			String[] token = ShareServiceStandIn.signIn(type);
			ShareTokenInfoPo po = new ShareTokenInfoPo();
			po.setWeiboType(type);
			// The sign-in result is read as a pair: index 0 becomes the access token and index 1
			// the secret.
			po.setAccessToken(token[0]);
			po.setAccessSecret(token[1]);
			new ShareTokenDao().save(po);
		}
		// The caller's text, title and picture extras are carried on unchanged; without extras, a
		// fresh bundle still carries the service key.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		extras.putString(ShareMessageActivity.EXTRA_WEIBO_TYPE, type);
		ActivityNavigator.startActivityByName(this, ShareMessageActivity.class.getName(), extras);
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onBackKeyPressed() {
		finish();
	}

	@Override
	public void onSetup() {
	}
}
