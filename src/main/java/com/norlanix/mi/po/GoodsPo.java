/*
 * Holds one goods entry and moves it between screens as a Parcelable. writeToParcel and CREATOR
 * must handle the same fields in the same order and with the same types. keywords and statusLoaded
 * also travel through the parcel, so a received object keeps them.
 */
package com.norlanix.mi.po;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品 (one row of tb_mmg_info). Parcelable so lists of goods can travel between screens.
 */
public class GoodsPo implements Parcelable {

	private int id;
	private String name;
	/**
	 * Held as a double, so it crosses the parcel with writeDouble and readDouble.
	 */
	private double price;
	private String pic;
	private String url;
	private String description;
	private int loveNum;
	private int commentNum;
	private int saveTime;
	/**
	 * isLiked and isCollected are int flags, not booleans, and are parcelled with writeInt.
	 */
	private int isLiked;
	private int isCollected;
	// in memory only
	private String keywords;
	// true once the like/collect state was taken from the database
	private boolean statusLoaded;

	/**
	 * The no-argument constructor that CREATOR uses before it fills the fields directly.
	 */
	public GoodsPo() {
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getLoveNum() { return loveNum; }
	public void setLoveNum(int loveNum) { this.loveNum = loveNum; }
	public int getCommentNum() { return commentNum; }
	public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
	public int getSaveTime() { return saveTime; }
	public void setSaveTime(int saveTime) { this.saveTime = saveTime; }
	public int getIsLiked() { return isLiked; }
	public void setIsLiked(int isLiked) { this.isLiked = isLiked; }
	public int getIsCollected() { return isCollected; }
	public void setIsCollected(int isCollected) { this.isCollected = isCollected; }
	public void setKeywords(String keywords) { this.keywords = keywords; }

	/** Marks the like and collect state as synced with the database (GoodsDao.markGoods/refresh). */
	public void refreshValues() { statusLoaded = true; }
	public boolean isStatusLoaded() { return statusLoaded; }

	/** The picture path that the cache cleaner keeps. */
	public String getImagePath() { return getPic(); }

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here is the read order in createFromParcel; a new field must be added at
		// the same spot in both.
		out.writeInt(id);
		out.writeString(name);
		out.writeDouble(price);
		out.writeString(pic);
		out.writeString(url);
		out.writeString(description);
		out.writeInt(loveNum);
		out.writeInt(commentNum);
		out.writeInt(saveTime);
		out.writeInt(isLiked);
		out.writeInt(isCollected);
		out.writeString(keywords);
		// Written as 1 or 0; createFromParcel reads true only for 1.
		out.writeInt(statusLoaded ? 1 : 0);
	}

	/**
	 * Parcelable needs this public static CREATOR field to rebuild GoodsPo objects.
	 */
	public static final Parcelable.Creator<GoodsPo> CREATOR = new Parcelable.Creator<GoodsPo>() {
		public GoodsPo createFromParcel(Parcel in) {
			GoodsPo po = new GoodsPo();
			po.id = in.readInt();
			po.name = in.readString();
			po.price = in.readDouble();
			po.pic = in.readString();
			po.url = in.readString();
			po.description = in.readString();
			po.loveNum = in.readInt();
			po.commentNum = in.readInt();
			po.saveTime = in.readInt();
			po.isLiked = in.readInt();
			po.isCollected = in.readInt();
			po.keywords = in.readString();
			po.statusLoaded = in.readInt() == 1;
			return po;
		}

		// Makes an array of nulls of the given size for Parcel to fill.
		public GoodsPo[] newArray(int size) {
			return new GoodsPo[size];
		}
	};
}
