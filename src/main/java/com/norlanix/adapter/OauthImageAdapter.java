/*
 * Shows a row of image buttons whose drawable depends on a per-item selection flag, and gives each
 * item's text view a share of the unused screen width. The constructor computes mItemWidth once
 * from the display width and the item count. getView applies that width to every row and picks
 * nor_image or on_image by the "isSelect" value.
 */
package com.norlanix.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.mi.R;

import java.util.HashMap;
import java.util.List;

/**
 * - * @ClassName: OauthImageAdapter - * @Description: 图片适配器 -
 */
public final class OauthImageAdapter extends SafeBaseAdapter {
	private Activity mActivity;
	private List mList;
	private Resources mResources;
	private LayoutInflater mInflater;
	private int mItemWidth;
	public static String[] KEYS = { "id", "nor_image", "on_image", "size",
			"isSelect" };
	public static String KEY_WIDTH = "w";
	public static String KEY_HEIGHT = "h";

	public OauthImageAdapter(Activity activity, List tabList, int listItemWidth) {
		super();
		mActivity = activity;
		this.mResources = activity.getResources();
		mInflater = activity.getLayoutInflater();
		mList = tabList;
		// 按实际显示重新布局宽度
		Display display = mActivity.getWindow().getWindowManager()
				.getDefaultDisplay();
		int width = display.getWidth();
		// Example: a 480 px screen with 4 items of 100 px totals 400, so each item gets
		// (480-400)/4 = 20. If the items fill or exceed the screen, or the list is empty,
		// mItemWidth stays 0.
		if (mList != null && mList.size() > 0 && width > 0) {
			int decodeWidth = mList.size() * listItemWidth;// 算出内容总长度
			if (decodeWidth < width) {
				mItemWidth = (width - decodeWidth) / mList.size();
			}
		}
	}

	@Override
	public final int getCount() {
		return mList.size();
	}

	@Override
	public final Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each row must be a HashMap, since any other Map type fails this cast.
		HashMap map = (HashMap) mList.get(position);
		int tmpResId;

		if (null == convertView) {
			convertView = mInflater
					.inflate(R.layout.item_oaut_imagebutton, null);
		}

		TextView tabView = (TextView) convertView
				.findViewById(R.id.text_oauth);
		ImageButton button = (ImageButton) convertView
				.findViewById(R.id.imageBtn_oauth);
		button.setScaleType(ImageView.ScaleType.FIT_XY);
		// The button takes neither focus nor clicks, so taps reach the list's item click handling.
		button.setFocusable(false);
		button.setClickable(false);
		if ("1".equals(map.get(KEYS[4]))) {
			// A missing or non-numeric id throws NumberFormatException.
			tmpResId = Integer.parseInt((String) map.get(KEYS[2]));
		} else {
			tmpResId = Integer.parseInt((String) map.get(KEYS[1]));
		}
		button.setBackgroundDrawable(mResources.getDrawable(tmpResId));
		// 按实际显示重新布局宽度
		ViewGroup.LayoutParams lParams = tabView.getLayoutParams();
		lParams.width = mItemWidth;
		tabView.setLayoutParams(lParams);
		return convertView;
	}
}
