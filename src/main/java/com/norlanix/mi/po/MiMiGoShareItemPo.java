/*
 * Holds one row of the share selector and lets it pass between screens as a Parcelable. The id
 * carries the service type and text the name shown, while checkState holds the tick state. remark
 * has no setter and is only filled when a row is read back from a parcel.
 */
package com.norlanix.mi.po;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享目标 (one row of the share selector: "sina" or "tencent").
 */
public class MiMiGoShareItemPo implements Parcelable {

	// the share type is the row's id
	private String id;
	private String text;
	private String remark;
	private String checkState;

	public String getId() { return id; }
	public void setType(String type) { this.id = type; }
	public String getText() { return text; }
	public void setTitle(String title) { this.text = title; }
	public String getRemark() { return remark; }
	public String getCheckState() { return checkState; }
	public void setCheckState(String checkState) { this.checkState = checkState; }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeToParcel and createFromParcel must keep the same field order (id, text, remark,
	 * checkState), or values are read into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(text);
		out.writeString(remark);
		out.writeString(checkState);
	}

	public static final Parcelable.Creator<MiMiGoShareItemPo> CREATOR = new Parcelable.Creator<MiMiGoShareItemPo>() {
		public MiMiGoShareItemPo createFromParcel(Parcel in) {
			MiMiGoShareItemPo po = new MiMiGoShareItemPo();
			po.id = in.readString();
			po.text = in.readString();
			po.remark = in.readString();
			po.checkState = in.readString();
			return po;
		}

		public MiMiGoShareItemPo[] newArray(int size) {
			return new MiMiGoShareItemPo[size];
		}
	};
}
