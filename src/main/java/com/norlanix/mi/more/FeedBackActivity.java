package com.norlanix.mi.more;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.adapter.OauthImageAdapter;
import com.norlanix.mi.R;
import com.norlanix.util.ActivityNavigator;
import com.norlanix.util.AppUtil;
import com.norlanix.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feedback screen opened from the more page. Input is checked by validateInput before
 * FeedBackSubmitListener sends it.
 */
public class FeedBackActivity extends BaseActivity {

	/**
	 * Static, so the value is shared by all instances and outlives a recreated activity.
	 */
	public static boolean submitEnabled = true;
	
	/** Text view for titlebar*/
	TextView titleText;
	
	/** Button for return more page*/
	Button backButton;
	
	/** Grid view for bottom bar*/
	GridView gridView;
	
	/** Button for submit feedback*/
	Button submitButton;
	
	/** The contact info */
	EditText contactInput;
	
	/** The proposal info */
	EditText proposalInput;
	
	/** Channel ID */
	String channelId;
	
	/** Handler to deal with messages */
	Handler messageHandler = new FeedBackHandler(this);

	/**
	 * Show the thanks dialog after the feedback was sent
	 */
	static void showThanksDialog(FeedBackActivity activity) {
		// The confirm button is handled by FeedBackDialogClickListener; the dialog is only shown
		// through this method.
		new AlertDialog.Builder(activity).setTitle("提示")
				.setMessage("感谢您的宝贵意见!")
				.setPositiveButton("确定", new FeedBackDialogClickListener(activity)).show();
	}

	/**
	 * Check the network, the proposal and the contact before submitting
	 */
	static boolean validateInput(FeedBackActivity activity) {
		// Checks run in a fixed order and only the first failure shows a toast: network, then
		// proposal, then contact. Both fields are trimmed, so whitespace-only input counts as
		// empty.
		boolean valid = false;
		String proposal = activity.proposalInput.getText().toString().trim();
		String contact = activity.contactInput.getText().toString().trim();
		if (!activity.isConnected) {
			ToastHelper.showToast(activity, "没有网络,无法提交意见!");
		} else if (proposal.length() <= 0) {
			ToastHelper.showToast(activity, "请填写意见!");
		} else if (contact.length() <= 0) {
			ToastHelper.showToast(activity, "请输入您的联系方式! ");
		} else if (contact.length() > 30) {
			ToastHelper.showToast(activity, "您输入的联系方式太长了，请重新输入! ");
			// Clears the contact field so the user has to type it again.
			activity.contactInput.setText("");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_feedback);
		titleText = (TextView) findViewById(R.id.text_titlebar);
		backButton = (Button) findViewById(R.id.btn_back_titlebar);
		gridView = (GridView) findViewById(R.id.gridview_bottombar);
		submitButton = (Button) findViewById(R.id.btn_commit_feedback);
		contactInput = (EditText) findViewById(R.id.usercontact_feedback);
		proposalInput = (EditText) findViewById(R.id.userproposal_feedback);
		// The channel id is read for the package "com.norlanix.mi".
		channelId = AppUtil.getChannelId(this, "com.norlanix.mi");
		titleText.setText(getString(R.string.module_more_option1));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new FeedBackMoreClickListener(this));
		
		// Grid view for bottom buttons
		ArrayList<HashMap<Object, Object>> gridItems = new ArrayList<HashMap<Object, Object>>();
		// Same bottom-bar layout as the other pages; the item at index 3 is the one marked "1".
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
		Bitmap normalBitmap = BitmapFactory.decodeResource(getResources(), NEWS_TAB_ICONS_ON[0]);
		// Column width is the width of the first highlighted icon.
		gridView.setAdapter(new OauthImageAdapter(this, gridItems, normalBitmap.getWidth()));
		gridView.setOnItemClickListener(new FeedBackItemClickListener(this));
		
		// Submit button
		submitButton.setOnClickListener(new FeedBackSubmitListener(this));
	}

	@Override
	public final void onBackKeyPressed() {
		ActivityNavigator.startActivityAndFinishRight(this, MoreActivity.class);
	}

	@Override
	public final void onSetup() {
	}
}
