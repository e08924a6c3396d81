/*
 * Fills a list in which each row shows two image items side by side, built from one map per row:
 * KEYS[0..3] describe the left item and KEYS[4..7] the right one. Clicks become flat item
 * positions, 2*row for the left item and 2*row+1 for the right, which are forwarded to the
 * OnItemActionListener. The left image goes through ImageLoader, while showImage decodes the right
 * image from a local file path.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlanix.adapter.SafeBaseAdapter;
import com.norlanix.mi.R;
import com.norlanix.util.DisplayUtil;
import com.norlanix.util.ImageLoader;
import com.norlanix.util.TextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 每行展示两项的图片列表适配器
 */
public final class ImageListAdapter extends SafeBaseAdapter {
	/**
	 * 图片局的展示键
	 */
	public static final String[] KEYS = { "id", "img_src", "title", "tag",
		"id2", "img_src2", "title2", "tag2" };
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
	 * 动作的监听器.
	 */
	OnItemActionListener listener;
	/**
	 * 布局填充器.
	 */
	LayoutInflater inflater;
	
	/**
	 * Chooses the row layout: 34 inflates listitem_imagelib2, and any other value inflates
	 * listitem_imagelib.
	 */
	private int layoutType;

	/**
	 * 创建一个新的适配器对象
	 * @param activity 所在界面的上下文
	 * @param items 图片局的数据
	 * @param listener 点击事件的监听器
	 * @param layoutType 为34时使用第二种列表项布局
	 */
	public ImageListAdapter(Activity activity,
			LinkedList<HashMap<String, String>> items,
			OnItemActionListener listener, int layoutType) {
		this.activity = activity;
		this.items = items;
		this.resources = activity.getResources();
		this.listener = listener;
		this.inflater = LayoutInflater.from(activity);
		this.layoutType = layoutType;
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
		// A recycled view keeps its old state, so the visibility of the right half is set again
		// for every row below. The layout type is fixed for the adapter, so any recycled view
		// already has the matching layout.
		if (convertView == null) {
			if(this.layoutType == 34) {
				convertView = inflater.inflate(R.layout.listitem_imagelib2, null);
			} else {
				convertView = inflater.inflate(R.layout.listitem_imagelib, null);
			}
		}

		// 设置控件
		ImageView image1 = (ImageView) convertView
				.findViewById(R.id.image1_listitem_imagelib);
		TextView text1 = (TextView) convertView
				.findViewById(R.id.text1_listitem_imagelib);
		RelativeLayout layout1 = (RelativeLayout) convertView
				.findViewById(R.id.layout1_listitem_imagelib);
		RelativeLayout layout2 = (RelativeLayout) convertView
				.findViewById(R.id.layout2_listitem_imagelib);
		ImageView image2 = (ImageView) convertView
				.findViewById(R.id.image2_listitem_imagelib);
		TextView text2 = (TextView) convertView
				.findViewById(R.id.text2_listitem_imagelib);
		// 文字
		text1.setText(Html.fromHtml(Html.fromHtml(TextUtil.ellipsize(map.get(KEYS[2]), 12)).toString()));
		// 图片
		ImageLoader.display(image1, map.get(KEYS[1]), 0, null);

		// 监听器
		layout1.setOnClickListener(new FirstItemClickListener(this, map, position * 2));
		
		// An empty or missing right id means the row holds one item. INVISIBLE, unlike GONE, keeps
		// the right half's space in the row.
		String secondId = map.get(KEYS[4]);
		if(secondId == null || "".equals(secondId)) {
			layout2.setVisibility(View.INVISIBLE);
		} else {
			// Titles are shortened by TextUtil.ellipsize with 12 and then parsed as HTML twice.
			// The first pass turns escaped markup into tags and the second renders them, e.g.
			// "&lt;b&gt;Hi&lt;/b&gt;" becomes a bold Hi.
			text2.setText(Html.fromHtml(Html.fromHtml(TextUtil.ellipsize(map.get(KEYS[6]), 12)).toString()));
			showImage(image2,map.get(KEYS[5]));
			layout2.setVisibility(View.VISIBLE);
			// 监听器
			layout2.setOnClickListener(new SecondItemClickListener(this, map, position * 2 + 1));
		}
		return convertView;
	}
	
	/**
	 * When the path is empty or the file is missing, the background is cleared.
	 */
	private void showImage(ImageView image2,String filepath){
		// Clearing the background first means a recycled view never keeps an earlier row's
		// picture.
		image2.setBackgroundDrawable(null);
		if(filepath != null && filepath.length() > 0) {
			if(new File(filepath).exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inTempStorage = new byte[32*1024];
				// A sample size of 4 decodes at a quarter of the width and height, e.g. a 600x400
				// file gives a 150x100 bitmap.
				options.inSampleSize = 4;
				Bitmap bm = BitmapFactory.decodeFile(filepath, options);
				if(bm != null) {
					DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(activity);
					ViewGroup.LayoutParams lp = image2.getLayoutParams();
					int bitmapWidth = bm.getWidth();
					int bitmapHeight = bm.getHeight();
					// On screens narrower than 480 pixels the view is divided by a further 1.5 and
					// truncated, so 150x100 becomes 100x66.
					if(metrics.widthPixels < 480) {
						lp.width = (int) (bitmapWidth / 1.5);
						lp.height = (int) (bitmapHeight / 1.5);
					} else {
						lp.width = bm.getWidth();
						lp.height = bm.getHeight();
					}
					image2.setLayoutParams(lp);
				}
				BitmapDrawable bd = new BitmapDrawable(bm);
				image2.setBackgroundDrawable(bd);
			}
		}
	}
}
