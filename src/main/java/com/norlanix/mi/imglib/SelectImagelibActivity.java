/*
 * Shows a two-cell grid offering the items just before and just after a selected position in a
 * passed InfoPo list. Cell 0 is the previous item and cell 1 the next, each a string map read by
 * SelectImageAdapter. initData must run before initViews, because the cells are built from the
 * list and position it reads. initViews also wires the click and close listeners and starts a
 * cover download for each neighbour that exists. Results arrive at SelectImagelibHandler through
 * handler.
 */
package com.norlanix.mi.imglib;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.norlanix.activity.BaseActivity;
import com.norlanix.mi.R;
import com.norlanix.mi.imglib.adapter.SelectImageAdapter;
import com.norlanix.mi.po.InfoPo;
import com.norlanix.util.ImageLoadTask;
import com.norlanix.util.MessageSender;
import com.norlanix.util.PrefsHelper;
import com.norlanix.util.StorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/** 
 * 选择上一个或下一个图集
 */
public class SelectImagelibActivity extends BaseActivity{

	GridView gridView;
	RelativeLayout contentLayout;
	SelectImageAdapter adapter;
	Handler handler = new SelectImagelibHandler(this);
	
	/**
	 * Index in infoList of the item the screen was opened for; it stays 0 when the extra is
	 * absent.
	 */
	int selectedPosition;
	ArrayList infoList;
	LinkedList itemList;
	
	String imageHostPrefix;
	
	@Override
	public final void onSetup() {

	}

	@Override
	public final void initData() {
		// getExtras gives null when the intent has no extras, so callers must always supply them.
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("infolist")) {
			infoList = bundle.getParcelableArrayList("infolist");
		}
		if (bundle.containsKey("position")) {
			selectedPosition = bundle.getInt("position");
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_select_imagelib);
		gridView = (GridView)findViewById(R.id.list_selectimagelib);
		contentLayout = (RelativeLayout)findViewById(R.id.contentLayout_selectimagelib);
		// Each relative image path is appended to this prefix to form its download URL, and a
		// stored preference overrides the built-in default.
		imageHostPrefix = PrefsHelper.getString(this, "pref.host_url_image_prefix", "http://images.cdn.example/");
		
		itemList = new LinkedList<HashMap<String, String>>();
		
		HashMap<String, String> upMap = new HashMap<String, String>();
		HashMap<String, String> nextMap = new HashMap<String, String>();
		
		// In each cell, KEYS[1] holds the target index and KEYS[5] the neighbour's id, which
		// downloads use as their tag. KEYS[2] is "1" for a real neighbour and "0" for a
		// placeholder. At position 0 the previous cell is a placeholder.
		if (selectedPosition == 0) {
			upMap.put(SelectImageAdapter.KEYS[0], "");
			upMap.put(SelectImageAdapter.KEYS[1], "0");
			upMap.put(SelectImageAdapter.KEYS[2], "0");
			upMap.put(SelectImageAdapter.KEYS[3], "");
			upMap.put(SelectImageAdapter.KEYS[4], "\u6ca1\u6709\u4e0a\u4e00\u4e2a\u56fe\u96c6");
		}else{
			InfoPo upinfo = (InfoPo)infoList.get(selectedPosition-1);
			upMap.put(SelectImageAdapter.KEYS[0], "");
			upMap.put(SelectImageAdapter.KEYS[1], selectedPosition-1 + "");
			upMap.put(SelectImageAdapter.KEYS[2], "1");
			upMap.put(SelectImageAdapter.KEYS[3], "");
			upMap.put(SelectImageAdapter.KEYS[4], upinfo.getTitle());
			upMap.put(SelectImageAdapter.KEYS[5], upinfo.getId() + "");
		}
		
		// Example: with 4 items and position 3, 3 < 3 fails, so the next cell is a placeholder.
		// From position 2 the next cell would show item 3.
		if (selectedPosition < infoList.size()-1) {
			InfoPo nextinfo = (InfoPo)infoList.get(selectedPosition+1);
			nextMap.put(SelectImageAdapter.KEYS[0], "");
			nextMap.put(SelectImageAdapter.KEYS[1], selectedPosition + 1 + "");
			nextMap.put(SelectImageAdapter.KEYS[2], "1");
			nextMap.put(SelectImageAdapter.KEYS[3], "");
			nextMap.put(SelectImageAdapter.KEYS[4], nextinfo.getTitle());
			nextMap.put(SelectImageAdapter.KEYS[5], nextinfo.getId() + "");
		}else{			
			nextMap.put(SelectImageAdapter.KEYS[0], "");
			nextMap.put(SelectImageAdapter.KEYS[1], "0");
			nextMap.put(SelectImageAdapter.KEYS[2],  "0");
			nextMap.put(SelectImageAdapter.KEYS[3], "");
			nextMap.put(SelectImageAdapter.KEYS[4], "\u6ca1\u6709\u4e0b\u4e00\u4e2a\u56fe\u96c6");
		}
				
		// Order matters: the item click listener treats grid position 0 as the previous item and
		// position 1 as the next.
		itemList.add(upMap);
		itemList.add(nextMap);
		adapter = new SelectImageAdapter(this, itemList);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new SelectImagelibItemClickListener(this)); 				
		// Downloads start only when a storage directory is found. Without one, no download runs
		// and no message is sent.
		String path = StorageHelper.getStorageDir(this, null);
		if (path != null) {
			if (selectedPosition > 0) {
				InfoPo upinfo = (InfoPo)infoList.get(selectedPosition-1);
				startImageDownload(upinfo, path);
			}
			if (selectedPosition < infoList.size()-1) {
				InfoPo nextinfo = (InfoPo)infoList.get(selectedPosition+1);
				startImageDownload(nextinfo, path);
			}
		}		
		
		contentLayout.setOnClickListener(new SelectImagelibCloseListener(this));
	}
	
	private void startImageDownload(InfoPo info, String path){
		
		String imagePath = info.getImagePath();
		//有封面图
		if(imagePath!=null && imagePath.length()>0){
			// Worked example: for "a/b/c.jpg", fileDir is "a/b/", fullName is "c.jpg" and fileName
			// is "c". The file goes under the storage path, then IMAGE_DIR, then fileDir.
			String fileDir = imagePath.substring(0, imagePath.lastIndexOf("/")+1);
			String fullName = imagePath.substring(imagePath.lastIndexOf("/")+1);
			// The extension is dropped from the saved name; a name without one is used whole.
			String fileName = fullName.lastIndexOf(".") < 0 ? fullName
					: fullName.substring(0, fullName.lastIndexOf("."));
			String filePath = path.concat(IMAGE_DIR).concat(fileDir);
			// The item id serves as the tag, so SelectImagelibHandler can find the cell whose
			// KEYS[5] matches it.
			new ImageLoadTask(imageHostPrefix.concat(imagePath), filePath, fileName, handler, 
					info.getId()+"", isConnected).start();
		}else{
			// With no cover path, message 15 carrying the id has the handler mark that cell
			// "no_Image".
			MessageSender.send(handler, 15, info.getId()+"");
		}
		
	}

	@Override
	public final void onBackKeyPressed() {
		// Back returns RESULT_OK with no position, which callers can tell apart from the
		// RESULT_FIRST_USER sent for a selection.
		setResult(RESULT_OK);
		this.finish();
	}

}
