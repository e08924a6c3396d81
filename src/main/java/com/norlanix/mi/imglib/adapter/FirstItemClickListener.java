/*
 * Handles a click on a row's left item and passes its even flat position to the adapter's item
 * listener.
 */
package com.norlanix.mi.imglib.adapter;

import android.view.View;

import java.util.HashMap;

/**
 * 第一个项的点击监听器
 */
final class FirstItemClickListener implements
		View.OnClickListener {

	final ImageListAdapter adapter;
	
	FirstItemClickListener(ImageListAdapter imageListAdapter,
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
		// parseInt throws NumberFormatException if the left id is null or not an integer, and the
		// listener is then never called.
		Integer.parseInt(data.get(ImageListAdapter.KEYS[0]));
		listener.onItemSelected(position);
	}
}
