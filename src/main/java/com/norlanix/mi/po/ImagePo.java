/*
 * Holds where one picture is on the server and on the SD card, and carries it between screens as a
 * Parcelable of three strings.
 */
package com.norlanix.mi.po;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片: where a picture lives on the server and on the SD card.
 */
public class ImagePo implements Parcelable {

	private String serverPath;
	private String localPath;
	private String fileName;

	public ImagePo() {
	}

	public String getServerPath() { return serverPath; }
	public void setServerPath(String serverPath) { this.serverPath = serverPath; }
	public String getLocalPath() { return localPath; }
	public void setLocalPath(String localPath) { this.localPath = localPath; }
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The three strings are written in the order that createFromParcel reads them; a null
		// string comes back as null.
		out.writeString(serverPath);
		out.writeString(localPath);
		out.writeString(fileName);
	}

	/**
	 * Rebuilds an ImagePo through the no-argument constructor and sets the fields directly.
	 */
	public static final Parcelable.Creator<ImagePo> CREATOR = new Parcelable.Creator<ImagePo>() {
		public ImagePo createFromParcel(Parcel in) {
			ImagePo po = new ImagePo();
			po.serverPath = in.readString();
			po.localPath = in.readString();
			po.fileName = in.readString();
			return po;
		}

		public ImagePo[] newArray(int size) {
			return new ImagePo[size];
		}
	};
}
