/*
 * Makes sure one image file exists locally, downloading it when allowed. It then posts 44 when the
 * file already existed or downloadFile returned normally, and 45 when the file is absent with
 * download off or any step throws, with the tag as the message object.
 */
package com.norlanix.util;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public final class ImageDownloadTask extends Thread implements ResourceConstants {
	
	String serverPath,localPath,fileName,tag;
	Handler handler;
	boolean download = false;
	public ImageDownloadTask(String serverPath,String localPath,String fileName,Handler handler,String tag,boolean download){
		this.serverPath=serverPath;
		this.localPath=localPath;
		this.fileName=fileName;
		this.tag = tag;
		this.handler=handler;
		this.download = download;
	}
	
	private void sendStatus(int status){
		Message msg=this.handler.obtainMessage();
		msg.what=status;
		msg.obj=tag;
		handler.sendMessage(msg);
	}
	public final void run(){
		super.run();
		try{
			File localFile=new File(localPath+fileName);
			if(!localFile.exists()){
				if (download) {
					ConfigUtil.downloadFile(serverPath, localPath, fileName);//下载图片
					// 44 follows any downloadFile call that returns without throwing.
					sendStatus(44);
				} else {
					sendStatus(45);
				}
			} else {
				sendStatus(44);
			}
		} catch(Exception e){
			e.printStackTrace();
			sendStatus(45);
		}
	}
}
