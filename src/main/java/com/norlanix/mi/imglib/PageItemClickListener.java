package com.norlanix.mi.imglib;

import com.norlanix.mi.imglib.adapter.ImageListAdapter;
import com.norlanix.mi.imglib.adapter.OnItemActionListener;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 每一页中点击一项的监听器
 *
 */
final class PageItemClickListener implements OnItemActionListener {

	final ImagelibActivity activity;

	PageItemClickListener(ImagelibActivity activity, int pageIndex) {
		this.activity = activity;
		this.page = pageIndex;
	}

	private final int page;

	@Override
	public void onItemSelected(int index) {
		// Takes the item list of this page and passes it on with the page and the index in that
		// page. The flat index 2*row(+1) is turned into the item's index by counting the items of
		// the rows before it, since a batch with an odd count leaves a row with one item.
		LinkedList rows = (LinkedList) activity.loadedItems.get(page);
		int itemIndex = index % 2;
		for (int row = 0; row < index / 2; row++) {
			itemIndex += "".equals(((HashMap) rows.get(row)).get(ImageListAdapter.KEYS[4])) ? 1 : 2;
		}
		activity.openDetail((LinkedList) activity.serverItems.get(page), page, itemIndex);
	}
}
