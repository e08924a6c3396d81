/*
 * Builds a static about screen with a title bar and back button, a fixed HTML-formatted text, a
 * bottom tab grid, and a button whose clicks go to ShareSmsListener. All wiring happens in
 * initViews, while initData and onSetup are empty. The back key leads to MoreActivity through
 * ActivityNavigator.
 */
package com.norlanix.mi.more;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;

public class AbousUsActivity extends BaseActivity {

	/** Text view for titlebar*/
	TextView titleText;
	
	/** Button for return more page*/
	Button backButton;
	
	/** Grid view for bottom bar*/
	GridView gridView;
	
	/**Button for send msg to friends about the app*/
	Button smsButton;
	
	/**
	 * click listener to deal with the send sms button click
	 */
	View.OnClickListener smsClickListener = new ShareSmsListener(this);

	@Override
	public final void initData() {
	}

	@Override
	public final void initViews() {
		// The layout must be set first, because every findViewById below looks up views inside it.
		setContentView(R.layout.activity_aboutus);
		titleText = (TextView) findViewById(R.id.text_titlebar);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		gridView = (GridView) findViewById(R.id.gridview_bottombar);
		smsButton = (Button) findViewById(R.id.btn_sendsms_aboutus);
		titleText.setText(getString(R.string.module_more_option2));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OpenMoreListener(this));
		
		// About us content
		TextView aboutTextView = (TextView) findViewById(R.id.textview_about_us);
		// Html.fromHtml turns the br tags into line breaks, so each of the first two paragraphs is
		// followed by a blank line.
		aboutTextView.setText(Html.fromHtml("\t\t最有趣，是由示例软件工作室开发提供的一款让大家快乐的产品。包含了乐趣，和图趣。分别用语言的方式，和图片的方式给大家带来快乐。<br/><br/>" +
				"\t\t在大家会心一笑的时候，不要忘记了和自己的亲朋好友分享。<br/><br/>" +
				"\t\t信息的收集来自网络及各种媒体，我们会注明来源，有任何问题请与我们联系。<br/>"));
		
		// Grid view for bottom buttons
		ArrayList<HashMap<Object, Object>> gridItems = new ArrayList<HashMap<Object, Object>>();
		if(NEWS_TAB_ICONS.length>0) {
			// One map is built per tab icon: KEYS[0] holds the index and KEYS[1] and KEYS[2] hold
			// the two drawable ids as strings. NEWS_TAB_ICONS_ON must be at least as long as
			// NEWS_TAB_ICONS.
			for (int i = 0; i < NEWS_TAB_ICONS.length; i++) {
				HashMap<Object, Object> item = new HashMap<Object, Object>();
				item.put(OauthImageAdapter.KEYS[0], i + "");
				item.put(OauthImageAdapter.KEYS[1], NEWS_TAB_ICONS[i] + "");
				item.put(OauthImageAdapter.KEYS[2], NEWS_TAB_ICONS_ON[i] + "");
				// KEYS[4] is "1" only for the tab at index 3 and "0" for every other tab.
				if (i == 3) {
					item.put(OauthImageAdapter.KEYS[4], "1");
				} else {
					item.put(OauthImageAdapter.KEYS[4], "0");
				}					
				gridItems.add(item);
			}
		}

		// Set grid view column width
		Bitmap normalBitmap = BitmapFactory.decodeResource(getResources(), NEWS_TAB_ICONS_ON[0]);
		// The pixel width of the decoded first ON icon is handed to the adapter.
		gridView.setAdapter(new OauthImageAdapter(this, gridItems, normalBitmap.getWidth()));
		gridView.setOnItemClickListener(new AboutItemClickListener(this));
		
		// Send sms button
		smsButton.setOnClickListener(smsClickListener);
	}

	@Override
	public final void onBackKeyPressed() {
		// The back key returns to MoreActivity through ActivityNavigator.
		ActivityNavigator.startActivityAndFinishRight(this, MoreActivity.class);
	}

	@Override
	public final void onSetup() {
	}

}
