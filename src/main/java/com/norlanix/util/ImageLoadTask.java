/*
 * Downloads an image when it is missing and download is true. Unless something throws, it then
 * posts what 1 to the handler, with the full local path as obj and the paths, file name and tag in
 * a Bundle.
 */
package com.norlanix.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

public final class ImageLoadTask extends Thread implements ResourceConstants {
	
	String serverPath,localPath,fileName,tag;
	Handler handler;
	boolean download=false;
	public ImageLoadTask(String serverPath,String localPath,String fileName,Handler handler,String tag,boolean download){
		this.serverPath=serverPath;
		this.localPath=localPath;
		this.fileName=fileName;
		this.handler=handler;
		this.tag=tag;
		this.download=download;
	}
	
	public final void run(){
		super.run();
		try{
			File localFile=new File(localPath+fileName);
			// With download false, a missing file is not fetched, yet the message is still sent,
			// so receivers must check that the file exists.
			if(!localFile.exists() && download){//不存在则下载图片
				ConfigUtil.downloadFile(this.serverPath, this.localPath, this.fileName);
			}
			Message msg = this.handler.obtainMessage();
			msg.what = 1;
			msg.obj = this.localPath+this.fileName;
			Bundle bundle = new Bundle();
			bundle.putString("downimg_serverpath", this.serverPath);
			bundle.putString("downimg_localpath", this.localPath);
			bundle.putString("downimg_filename", this.fileName);
			// A null or empty tag leaves the downimg_tag key out of the Bundle.
			if (this.tag != null && !("".equals(this.tag))){
				bundle.putString("downimg_tag", this.tag);
			}
			msg.setData(bundle);
			handler.sendMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
