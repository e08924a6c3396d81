/*
 * Page listener for the detail pager. Page 0 and any page past infoList.size() act as edge guards:
 * selecting one posts code 20 with a first or last notice and moves one step back inward. Real
 * items therefore sit on pages 1 to size. Selecting a real page stores it and calls changePage
 * with the last and new pages.
 */
package com.norlanix.mi.main;

import android.support.v4.view.ViewPager;

import com.norlanix.mi.R;
import com.norlanix.util.MessageSender;
import com.norlanix.util.ToastHelper;

final class MainDetailPageListener implements ViewPager.OnPageChangeListener {
	final MainDetailActivity activity;

	MainDetailPageListener(MainDetailActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		System.gc();
	}

	public final void onPageSelected(int position) {
		// Running GIFs are stopped on every selection, the edge pages included.
		activity.stopGifs();
		if (position == 0) {
			MessageSender.send(activity.messageHandler, 20, activity.getString(R.string.text_firstgroupinfo));
			activity.viewPager.setCurrentItem(1);
		} else if (position > activity.infoList.size()) {
			MessageSender.send(activity.messageHandler, 20, activity.getString(R.string.text_lastgroupinfo));
			activity.viewPager.setCurrentItem(position - 1);
		} else {
			activity.selectedPage = position;
			MainDetailActivity.changePage(activity, activity.lastPage, activity.selectedPage);
			long now = System.currentTimeMillis();
			// Integer division truncates, so a 1999 ms gap gives 1 and no toast, while a 999 ms
			// gap gives 0 and shows the long toast.
			long seconds = (now - activity.lastShownTime) / 1000L;
			if (seconds < 1L) {
				ToastHelper.showLongToast(activity, "\u4eb2\uFF0C\u6ED1\u52A8\u592A\u5FEB\u4E86\uFF0C\u60A8\u7684\u673A\u5B50\u4F1A\u53D7\u4E0D\u4E86\uFF01");
			}
			// The time is stored on every real-page selection, warned or not.
			activity.lastShownTime = now;
		}
	}

	public final void onPageScrollStateChanged(int state) {
		System.gc();
	}
}
