/*
 * Shows one image full screen. initData takes the ImagePo from the "image" extra. initViews shows
 * a loading placeholder and starts an ImageLoadTask that reports to ViewImageHandler, and
 * onDestroy recycles the kept bitmap.
 */
package com.norlanix.mi.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.po.ImagePo;
import com.norlanix.util.DisplayUtil;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.StorageHelper;

/**
 * 展示图片
 *
 */
public class ViewImageActivity extends BaseActivity {
	ImagePo image;
	Bitmap bitmap;
	ImageView imageView;
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * 更新界面
	 */
	Handler handler = new ViewImageHandler(this);

	/*
	 * (non-Javadoc)
	 *
	 * @see com.norlanix.activity.BaseActivity#initData()
	 */
	@Override
	public final void initData() {
		Bundle bundle = this.getIntent().getExtras();
		
		// Without the image extra, image stays null, and initViews shows nothing and starts no
		// load.
		if (bundle.containsKey("image")) {
			image = bundle.getParcelable("image");
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.norlanix.activity.BaseActivity#initViews()
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_viewimage);
		imageView = ((ImageView) findViewById(R.id.image_viewimage));
		// 取得屏幕高,宽

		DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
		// Screen size is stored in static fields, so every instance shares them and each new
		// screen overwrites them.
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		if (image != null) {
			imageView.setImageResource(R.drawable.bg_loading_bigimg);

			String storageDir = StorageHelper.getStorageDir(this, null);
			// The load starts only when a storage directory is available; otherwise the
			// placeholder stays.
			if (storageDir != null) {
				new ImageLoadTask(image.getServerPath(), image.getLocalPath(),
						image.getFileName(), handler, "", isConnected).start();
			}

			imageView.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.norlanix.activity.BaseActivity#onBackKeyPressed()
	 */
	@Override
	public final void onBackKeyPressed() {
		// RESULT_OK is set before finishing, so a caller that started this screen for a result
		// receives it.
		this.setResult(RESULT_OK);
		this.finish();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.norlanix.activity.BaseActivity#onSetup()
	 */
	@Override
	public final void onSetup() {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps an already recycled bitmap from being recycled again.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
