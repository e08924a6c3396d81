/*
 * Returns the chosen neighbour's index to the activity that launched the selection screen.
 */
package com.norlanix.mi.imglib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norlanix.mi.imglib.adapter.SelectImageAdapter;

import java.util.HashMap;

final class SelectImagelibItemClickListener implements AdapterView.OnItemClickListener {
    
	final SelectImagelibActivity activity;
	
	SelectImagelibItemClickListener(SelectImagelibActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// A tap counts only on a cell with a real neighbour, so taps on placeholders do nothing.
		// The index in that cell's KEYS[1] is put into the launching intent as
		// select_imagelib_position and returned with RESULT_FIRST_USER.
		if (position == 0 && activity.selectedPosition > 0) {
			Intent intent = activity.getIntent();
			intent.putExtra("select_imagelib_position", Integer.parseInt((String) ((HashMap) activity.itemList.get(position)).get(SelectImageAdapter.KEYS[1])));
			activity.setResult(Activity.RESULT_FIRST_USER, intent);
			activity.finish();
		}
		if (1 == position && activity.selectedPosition < activity.infoList.size()-1) {
			Intent intent = activity.getIntent();
			intent.putExtra("select_imagelib_position", Integer.parseInt((String) ((HashMap) activity.itemList.get(position)).get(SelectImageAdapter.KEYS[1])));
			activity.setResult(Activity.RESULT_FIRST_USER, intent);
			activity.finish();
		}
	}

}
