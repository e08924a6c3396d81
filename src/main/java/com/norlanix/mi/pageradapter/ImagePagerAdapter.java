/*
 * Serves a ViewPager from a list of views that it holds by reference, so the caller edits the list
 * and then calls refresh(). instantiateItem detaches a view from any earlier parent before adding
 * it, and getItemPosition finds each page in the list again by identity.
 */
package com.norlanix.mi.pageradapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager that are ready-made views; the list may grow or fill its null slots, then call
 * refresh().
 */
public class ImagePagerAdapter extends PagerAdapter {

	private final List<View> pages;

	public ImagePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		if (page == null) {
			// A slot not filled yet: an empty page stands there until refresh() brings its view.
			page = new View(container.getContext());
		}
		// A view can have only one parent, and addView throws IllegalStateException if it still
		// has one.
		if (page.getParent() instanceof ViewGroup) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	/** A page that left its slot, or stood in for an empty one, is laid out again where it is now. */
	@Override
	public int getItemPosition(Object object) {
		int position = pages.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** The pages changed. */
	public void refresh() {
		notifyDataSetChanged();
	}
}
