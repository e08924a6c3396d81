/*
 * Skips null observers on unregister, because BaseAdapter's observable throws
 * IllegalArgumentException for null; non-null observers are removed as usual.
 */
package com.norlanix.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

/**
 * - * @ClassName: SafeBaseAdapter - * @Description: 忽略空观察者注销的适配器基类 - *
 */

public abstract class SafeBaseAdapter extends BaseAdapter {
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
