/*
 * Keeps the goods pager inside its real pages. Every selection first calls resetPageState. Page 0
 * and any page past goodsList.size() act as edges that show a hint and move back, and any other
 * page goes to changePage with the previous lastPosition.
 */
package com.norlanix.mi.taobao;

import com.norlanix.mi.R;
import com.norlanix.util.MessageSender;

final class MmgPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final MmgDetailActivity activity;

	MmgPageChangeListener(MmgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		System.gc();
	}

	@Override
	public final void onPageSelected(int position) {
		this.activity.resetPageState();
		if (position == 0) {
			String str = this.activity.getString(R.string.text_firstgroupinfo);
			MessageSender.send(this.activity.uiHandler, 20, str);
			this.activity.viewPager.setCurrentItem(1);
			return;
		}
		// Goods occupy pages 1 to size: with 5 goods, selecting page 6 shows the last-group hint
		// and returns to page 5.
		if (position > this.activity.goodsList.size()) {
			String str = this.activity.getString(R.string.text_lastgroupinfo);
			MessageSender.send(this.activity.uiHandler, 20, str);
			this.activity.viewPager.setCurrentItem(position - 1);
		} else {
			// loadCount records the selected page before changePage uses it.
			this.activity.loadCount = position;
			this.activity.changePage(this.activity.lastPosition, this.activity.loadCount);
		}
		return;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		System.gc();
	}
}
