/*
 * Handles a click on a row's right item and passes its odd flat position to the adapter's item
 * listener.
 */
package com.norlanix.mi.imglib.adapter;

import android.view.View;

import java.util.HashMap;

/**
 * 第二个项的点击监听器
 */
final class SecondItemClickListener implements
		View.OnClickListener {
	
	final ImageListAdapter adapter;

	SecondItemClickListener(ImageListAdapter imageListAdapter,
			HashMap<String, String> data, int position) {
		this.adapter = imageListAdapter;
		this.data = data;
		this.position = position;
	}

	/**
	 * 一项的数据
	 */
	private final HashMap<String, String> data;
	/**
	 * 选择项的位置
	 */
	private final int position;

	@Override
	public void onClick(View v) {
		OnItemActionListener listener = adapter.listener;
		// As with the left item, a null or non-integer right id (KEYS[4]) makes parseInt throw
		// before the listener runs.
		Integer.parseInt(data.get(ImageListAdapter.KEYS[4]));
		listener.onItemSelected(position);
	}

}
