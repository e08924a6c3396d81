/*
 * Has no screen of its own. onCreate hands the service names and keys to CheckBoxListActivity in
 * unbind mode with a title text, then finishes at once, so back from the check list skips this
 * activity.
 */
package com.norlanix.share.act;

import android.app.Activity;
import android.os.Bundle;

import com.norlanix.activity.CheckBoxListActivity;
import com.norlanix.util.ActivityNavigator;

/**
 * More → "解除微博帐号绑定": opens the check list of the four share services in unbind mode, which
 * removes the ticked services' tokens, and closes itself.
 */
public class UnbindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ids in the order Sina, QQ, Renren, Kaixin, as CheckBoxListActivity.handleUnbind reads them.
		Bundle bundle = new Bundle();
		bundle.putStringArray(CheckBoxListActivity.EXTRA_DATA, ShareSelectListActivity.NAMES);
		// NAMES and TYPES line up by index, so the label at i stands for the key at i.
		bundle.putStringArray(CheckBoxListActivity.EXTRA_DATA_ID, ShareSelectListActivity.TYPES);
		bundle.putString(CheckBoxListActivity.EXTRA_TYPE, CheckBoxListActivity.VALUE_UNBIND);
		bundle.putString(CheckBoxListActivity.EXTRA_TEXT, "解除微博帐号绑定");
		ActivityNavigator.startActivityByName(this, CheckBoxListActivity.class.getName(), bundle);
		finish();
	}
}
