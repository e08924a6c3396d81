package com.norlanix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class StorageHelper {
	
	/**
	 * 获取SD卡目录
	 * @return SD卡目录
	 */
	public static String getStorageDir(Context context,String errorMsg){
		// Stays null when the card is not mounted, so callers must check it. In that case a toast
		// shows errorMsg, or a default message when errorMsg is null or empty.
		String storageDir=null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		     // The result ends with "/", so relative paths can be appended directly.
		     storageDir = Environment.getExternalStorageDirectory() + "/";
		} else {
	    	 if(errorMsg!=null && errorMsg.length()>0){
	    		 ToastHelper.showToast(context, errorMsg);
	    	 } else {
	    		 ToastHelper.showToast(context, "没有SD卡，将会影响图片的显示! "); 
	    	 }
	     }
		return storageDir;
	}
	
	/**
	 * 将二进制数据保存为文件，会利用 dirPath 和 fileName 自动创建对应目录
	 * @param data 二进制文件数据
	 * @param dirPath 目录路径
	 * @param fileName 文件名
	 * @return 保存的文件路径, "" when the file cannot be written
	 */
	public static String saveFile(byte[] data, String dirPath, String fileName){
		String saveFilePath="";
		StorageHelper.createFile(dirPath, fileName);
		// dirPath must end with a separator, because the name is appended without one.
		saveFilePath=dirPath+fileName;
		File saveFile=new File(saveFilePath);
		try {
			org.apache.commons.io.FileUtils.writeByteArrayToFile(saveFile, data);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return saveFilePath;
	}
	
	/**
	 * 创建文件，会首先创建目录
	 * @param dirPath 目录路径
	 * @param fileName 文件名
	 * @return 是否创建成功
	 */
	public static boolean createFile(String dirPath, String fileName){
		//先创建目录
		File destDir = new File(dirPath);
		if (!destDir.exists()) {
			if (!destDir.mkdirs()) {
				System.gc();
				destDir = new File(dirPath);
				destDir.mkdir();
			}				
		} else {
			// An existing directory that cannot be written is deleted and recreated; File.delete
			// only removes an empty directory.
			if (!destDir.canWrite()) {
				destDir.delete();
				destDir = new File(dirPath);
				destDir.mkdirs();					
			}
		}
		//然后创建文件
		boolean result=false;
		File fileToCreate=new File(dirPath+fileName);
	    // result is true only when the file did not exist before this call and was created.
	    if (!fileToCreate.exists() && !fileToCreate.isFile()) {
	    	try {
				fileToCreate.createNewFile();
				result=true;
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
		return result;
	}

}
