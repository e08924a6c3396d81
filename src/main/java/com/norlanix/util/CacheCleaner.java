/*
 * Decides whether a cache cleanup is worth running and, if so, starts a CacheCleanThread that does
 * it; it also holds the recursive file deletion that thread uses. startCleanIfNeeded checks the
 * database for uncollected rows first and builds an image list only when there are none.
 */
package com.norlanix.util;

import android.app.Activity;
import android.os.Environment;

import com.norlanix.mi.db.InfoDao;
import com.norlanix.mi.db.InfoDetailDao;
import com.norlanix.mi.po.InfoDetailPo;
import com.norlanix.mi.po.InfoPo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 清理无用缓存
 *
 */
public final class CacheCleaner implements ResourceConstants {
	/**
	 * Read by CacheCleanThread for toasts and preferences.
	 */
	Activity activity;
	/**
	 * Created together with this object; a Thread can be started only once, so a second start on
	 * the same CacheCleaner throws IllegalThreadStateException.
	 */
	Thread cleanThread=new CacheCleanThread(this);
	
	public CacheCleaner(Activity activity){
		this.activity=activity;
	}
	/**
	 * Deletes each file below dirFile whose absolute path is not in deleteExceptList. Directories
	 * themselves are never deleted, and a subdirectory named MoreInteresting is skipped at every
	 * depth, because the check compares against the path of the directory being scanned.
	 */
	final static void deleteUnused(File dirFile,ArrayList deleteExceptList){
		if(dirFile.exists()){			
			for(File file:dirFile.listFiles()){
				if(file.isFile()){//不在保留列表中的文件直接删除
					if(!deleteExceptList.contains(file.getAbsolutePath())){
						file.delete();		
					}				
				} else if(file.isDirectory()){
					if(!file.getPath().equals(dirFile.getPath().concat(File.separator).concat("MoreInteresting"))){
						deleteUnused(file,deleteExceptList);//递归删除
					}				
				}
			}
		}		
	}
	
	public final void startCleanIfNeeded(){
		boolean isCleanNeeded=false;
		InfoDao infoDao=new InfoDao();
		InfoDetailDao detailDao=new InfoDetailDao();
		if(infoDao.hasUncollectedInfo() || detailDao.hasUncollectedDetails()){
			isCleanNeeded=true;
		} else {
			String sdCardPath=null;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				sdCardPath=Environment.getExternalStorageDirectory()+"/";
			}
			ArrayList deleteExceptList=new ArrayList();
			if(sdCardPath!=null){
					List allInfoList=infoDao.getUncollectedInfos();
					if(allInfoList!=null && allInfoList.size()>0){
						for(int j=0;j<allInfoList.size();j++){
							InfoPo info=(InfoPo)allInfoList.get(j);
							if(info.getImagePath()!=null && info.getImagePath().length()>0){
								deleteExceptList.add(sdCardPath+IMAGE_DIR+info.getImagePath().substring(0,info.getImagePath().lastIndexOf("/")+1)+info.getImagePath().substring(info.getImagePath().lastIndexOf("/")+1,info.getImagePath().lastIndexOf(".")));
							}
						}
					}
					List allDetailList=detailDao.getUncollectedDetails();
					if(allDetailList!=null && allDetailList.size()>0){
						for(int k=0;k<allDetailList.size();k++){
							InfoDetailPo detail=(InfoDetailPo)allDetailList.get(k);
							if(detail.getImagePath()!=null && detail.getImagePath().length()>0){
								deleteExceptList.add(sdCardPath+IMAGE_DIR+detail.getImagePath().substring(0,detail.getImagePath().lastIndexOf("/")+1)+detail.getImagePath().substring(detail.getImagePath().lastIndexOf("/")+1,detail.getImagePath().lastIndexOf(".")));
							}
						}
					}
					// Cleaning runs when any uncollected info or detail carries an image path; an
					// empty list means nothing to do.
					isCleanNeeded=(deleteExceptList.size()>0);
			}	
		}
			
		if(isCleanNeeded){
			this.cleanThread.start();
		}
	}
	
	
}
