/*
 * Runs the cache cleanup on a background thread. It first deletes database records not marked as
 * collected and resets likes. Then, only when external storage is mounted, it gathers the image
 * paths still referenced by the remaining infos, details and collected goods. Every file under the
 * app's folder on storage whose absolute path is not in that list is deleted, except inside
 * folders named MoreInteresting, and the cleanup time is stored in preferences. The owning
 * CacheCleaner supplies the Activity used for toasts and preferences.
 */
package com.norlanix.util;

import android.os.Environment;

import com.norlanix.mi.db.GoodsDao;
import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.InfoDetailDao;
import com.norlanix.mi.po.GoodsPo;
import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.mi.po.InfoPo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class CacheCleanThread extends Thread {
	/**
	 * Gives this thread the Activity it needs for toasts, preferences and posting to the UI
	 * thread.
	 */
	private final CacheCleaner owner;
	CacheCleanThread(CacheCleaner cleaner){
		owner=cleaner;
	}
	
	public final void run(){
		// The record deletions come first, so the keep list built below reflects only the rows
		// that survive them.
		InfoDao infoDao=new InfoDao();
        infoDao.deleteUncollectedInfos();
        
        InfoDetailDao infoDetailDao=new InfoDetailDao();
        infoDetailDao.deleteUncollectedDetails();

        GoodsDao goodsDao=new GoodsDao();
        goodsDao.resetLikes();
		
		// Stays null when storage is not mounted, which skips all file work below; the database
		// changes above have already been made by then.
		String sdCardPath=null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			sdCardPath=StorageHelper.getStorageDir(this.owner.activity , "没有SD卡，无法清除缓存! ");
		} else {
			// A toast needs the UI thread.
			this.owner.activity.runOnUiThread(new Runnable() {
				public void run() {
					ToastHelper.showToast(owner.activity, "没有SD卡，无法清除缓存! ");
				}
			});
		}
		if(sdCardPath!=null){
			//收集需要保留的图片路径
			ArrayList deleteExceptList=new ArrayList();				
			
			infoDao=new InfoDao();
            List infoList=infoDao.getAllInfos();
            if(infoList!=null && infoList.size()>0){
                for(int j=0;j<infoList.size();j++){
                    InfoPo info=(InfoPo)infoList.get(j);
                    if(info.getImagePath()!=null && info.getImagePath().length()>0){
                        // Keeps the directory plus the base name without its extension:
                        // "a/b/p.jpg" gives sdCardPath + IMAGE_DIR + "a/b/p". A dot only counts
                        // when it comes after the last slash, so "a/b.c/p" is kept whole instead
                        // of being cut at the folder's dot.
                        deleteExceptList.add(sdCardPath+ResourceConstants.IMAGE_DIR+info.getImagePath().substring(0,info.getImagePath().lastIndexOf("/")+1)+info.getImagePath().substring(info.getImagePath().lastIndexOf("/")+1,info.getImagePath().lastIndexOf(".")>info.getImagePath().lastIndexOf("/") ? info.getImagePath().lastIndexOf(".") : info.getImagePath().length()));
                    }
                }
            }
            
            infoDetailDao=new InfoDetailDao();
            List infoDetails=infoDetailDao.getAllDetails();
            if(infoDetails!=null && infoDetails.size()>0){
                for(int k=0;k<infoDetails.size();k++){
                    InfoDetailPo detail=(InfoDetailPo)infoDetails.get(k);
                    if(detail.getImagePath()!=null && detail.getImagePath().length()>0){
                        // Same keep-path rule as for infos above, applied to every detail row that
                        // has an image path.
                        deleteExceptList.add(sdCardPath+ResourceConstants.IMAGE_DIR+detail.getImagePath().substring(0,detail.getImagePath().lastIndexOf("/")+1)+detail.getImagePath().substring(detail.getImagePath().lastIndexOf("/")+1,detail.getImagePath().lastIndexOf(".")>detail.getImagePath().lastIndexOf("/") ? detail.getImagePath().lastIndexOf(".") : detail.getImagePath().length()));
                    }
                }
            }
            
            // Only collected goods are read here, so images of other goods get no entry and are
            // deleted.
            List goodsList=GoodsDao.getCollected();
            if(goodsList!=null && goodsList.size()>0){
                for(int m=0;m<goodsList.size();m++){
                    GoodsPo goods=(GoodsPo)goodsList.get(m);
                    if(goods.getImagePath()!=null && goods.getImagePath().length()>0){
                        String goodsName=goods.getImagePath().substring(goods.getImagePath().lastIndexOf("/")+1);
                        // A name without "!" loses its extension (a name without a dot stays whole),
                        // the same as infos. A name with
                        // "!" is kept whole: "x/p.jpg" keeps ".../x/p", while "x/p!1.jpg" keeps
                        // ".../x/p!1.jpg".
                        if(-1==goodsName.indexOf("!")){
                            deleteExceptList.add(sdCardPath+ResourceConstants.IMAGE_DIR+goods.getImagePath().substring(0,goods.getImagePath().lastIndexOf("/")+1)+(goodsName.lastIndexOf(".")<0 ? goodsName : goodsName.substring(0,goodsName.lastIndexOf("."))));
                        } else {
                            deleteExceptList.add(sdCardPath+ResourceConstants.IMAGE_DIR+goods.getImagePath().substring(0,goods.getImagePath().lastIndexOf("/")+1)+goodsName);
                        }
                    }
                }
            }
            // The timestamp is written before any file is deleted, so it marks when this deletion
            // pass began.
            PrefsHelper.putLong(this.owner.activity, "pref.key_del_image_time", System.currentTimeMillis());
            
			// The walk starts at the app's root folder, which contains IMAGE_DIR, so unlisted
			// files in sibling folders of the image folder are removed too.
			File imageDir=new File(sdCardPath+"com.norlanix.mi"+File.separator);			
			CacheCleaner.deleteUnused(imageDir,deleteExceptList);
		}
	}
}
