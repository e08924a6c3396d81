package com.norlanix.mi.imglib.adapter;

/**
 * 项的动作监听器
 */
public interface OnItemActionListener {

	/**
	 * 选择指定位置的项后的回调接口
	 * @param position 项的索引位置
	 */
	void onItemSelected(int position);
}
