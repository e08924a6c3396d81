/*
 * Shows one selectable image item per row, each a map read through KEYS. Only items whose isUsed
 * value (KEYS[2]) is "1" get a picture, decoded from the local file path in KEYS[3], along with an
 * enabled, clickable title. All other items show no picture and a disabled title. The title text
 * (KEYS[4]) is set for every item either way.
 */
package com.norlanix.mi.imglib.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanix.adapter.SafeBaseAdapter;
import com.norlanix.mi.R;
import com.norlanix.util.DisplayUtil;
import com.norlanix.util.TextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 用于展示可选择的图片局
 */
public final class SelectImageAdapter extends SafeBaseAdapter {
	
	public static final String[] KEYS = { "id", "position", "isUsed",
			"img_src", "title", "tag" };
	/**
	 * 用于展示列表数据
	 */
	LinkedList<HashMap<String, String>> items;
	/**
	 * 上下文
	 */
	Activity activity;
	/**
	 * 资源
	 */
	Resources resources;
	/**
	 * 布局填充器.
	 */
	LayoutInflater inflater;
	
	private int placeholderRes = R.drawable.bg_loading_grallery;

	/**
	 * 创建一个新的适配器对象
	 * @param activity 所在界面的上下文
	 * @param items 图片局的数据
	 */
	public SelectImageAdapter(Activity activity,
			LinkedList<HashMap<String, String>> items) {
		this.activity = activity;
		this.items = items;
		this.resources = activity.getResources();
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null items list shows as an empty list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> map = items.get(position);
		// Views are recycled, and because only one layout is used, any recycled view fits every
		// row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_selectimagelib,
					null);
		}

		// 设置控件
		ImageView image1 = (ImageView) convertView
				.findViewById(R.id.image_listitem_selectimagelib);
		TextView text1 = (TextView) convertView
				.findViewById(R.id.text_listitem_selectimagelib);
		// isUsed must be exactly "1"; a missing value or any other text counts as unused.
		if ("1".equals(map.get(KEYS[2]))) {
			// 图片
			String filepath = map.get(KEYS[3]);
			if (filepath != null && filepath.length() > 0) {
				if (new File(filepath).exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inTempStorage = new byte[32 * 1024];
					// Sampling by 4 decodes a quarter of the width and height, e.g. an 800x600
					// file gives a 200x150 bitmap.
					options.inSampleSize = 4;
					Bitmap bm = BitmapFactory.decodeFile(filepath, options);
					if (bm != null) {
						DisplayMetrics metrics = DisplayUtil
								.getDisplayMetrics(activity);
						ViewGroup.LayoutParams lp = image1.getLayoutParams();
						int bitmapWidth = bm.getWidth();
						int bitmapHeight = bm.getHeight();
						// Below 480 pixels of screen width the view is sized down by a further 1.5
						// and truncated, so 200x150 gives 133x100.
						if (metrics.widthPixels < 480) {
							lp.width = (int) (bitmapWidth / 1.5);
							lp.height = (int) (bitmapHeight / 1.5);
						} else {
							lp.width = bm.getWidth();
							lp.height = bm.getHeight();
						}
						image1.setLayoutParams(lp);
					}
					BitmapDrawable bd = new BitmapDrawable(bm);
					image1.setBackgroundDrawable(bd);
				}
			} else {
				image1.setBackgroundDrawable(null);
			}
			// Enabling the title here undoes the disabled state that a recycled view may still
			// carry from an unused item.
			text1.setEnabled(true);
			text1.setClickable(true);
		} else {
			// Unused items drop any picture that a recycled view still held.
			image1.setBackgroundDrawable(null);
			text1.setEnabled(false);
			text1.setClickable(false);
		}
		// 文字
		text1.setText(Html.fromHtml(Html.fromHtml(TextUtil.ellipsize(map.get(KEYS[4]), 12))
				.toString()));

		return convertView;
	}
}
