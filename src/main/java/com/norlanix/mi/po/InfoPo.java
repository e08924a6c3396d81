/*
 * Holds one info and moves it between screens as a Parcelable. fromJson fills the fields that
 * every info list sends; the rest keep their defaults (0, null, and HOT for isHot) until set.
 * writeToParcel and CREATOR carry all twenty fields, the in-memory ones included, in one order
 * that both must keep.
 */
package com.norlanix.mi.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlanix.mi.db.InfoDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯 (one row of tb_info). Parcelable so lists of infos can travel between screens.
 */
public class InfoPo implements Parcelable {

	private int id;
	private String title;
	private String thumb;
	private String summary;
	private String source;
	private int isSubscribe;
	private int hit;
	private int fav;
	private int cateId;
	private String lastUpdate;
	private int isLiked;
	private int isCollected;
	/**
	 * isLastAdd has a getter but no setter; apart from its default it changes only in
	 * createFromParcel.
	 */
	private int isLastAdd;
	private int commentCount;
	/**
	 * thumbHeight and thumbWidth are not read from the JSON and stay 0 until set.
	 */
	private int thumbHeight;
	private int thumbWidth;
	// category pages are read back with is_hot=1, so new infos count as hot
	private int isHot = InfoDao.HOT;
	// in memory only
	private int listType;
	/**
	 * listType, infoType and origin have setters but no getters here; they still cross the parcel.
	 */
	private int infoType;
	private int origin;

	public InfoPo() {
	}

	/** One info of the servers' info lists (info.php), with the keys that every list sends. */
	public static InfoPo fromJson(JSONObject item) throws JSONException {
		InfoPo info = new InfoPo();
		// getInt and getString throw JSONException for a missing key, and getInt also throws for a
		// value it cannot read as a number, so a partial item fails as a whole.
		info.setId(item.getInt("id"));
		info.setTitle(item.getString("title"));
		info.setThumb(item.getString("thumb"));
		info.setSummary(item.getString("summary"));
		info.setSource(item.getString("source"));
		info.setIsSubscribe(item.getInt("is_subscribe"));
		info.setCateId(item.getInt("cate_id"));
		// The JSON key is lastupdate, and the value is kept as the raw string.
		info.setLastUpdate(item.getString("lastupdate"));
		info.setHit(item.getInt("hit"));
		info.setFav(item.getInt("fav"));
		info.setCommentCount(item.getInt("comment_count"));
		return info;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getThumb() { return thumb; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public int getIsSubscribe() { return isSubscribe; }
	public void setIsSubscribe(int isSubscribe) { this.isSubscribe = isSubscribe; }
	public int getHit() { return hit; }
	public void setHit(int hit) { this.hit = hit; }
	public int getFav() { return fav; }
	public void setFav(int fav) { this.fav = fav; }
	public int getCateId() { return cateId; }
	public void setCateId(int cateId) { this.cateId = cateId; }
	public String getLastUpdate() { return lastUpdate; }
	public void setLastUpdate(String lastUpdate) { this.lastUpdate = lastUpdate; }
	public int getIsLiked() { return isLiked; }
	public void setIsLiked(int isLiked) { this.isLiked = isLiked; }
	public int getIsCollected() { return isCollected; }
	public void setIsCollected(int isCollected) { this.isCollected = isCollected; }
	public int getIsLastAdd() { return isLastAdd; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public int getThumbHeight() { return thumbHeight; }
	public void setThumbHeight(int thumbHeight) { this.thumbHeight = thumbHeight; }
	public int getThumbWidth() { return thumbWidth; }
	public void setThumbWidth(int thumbWidth) { this.thumbWidth = thumbWidth; }
	public int getIsHot() { return isHot; }
	public void setIsHot(int isHot) { this.isHot = isHot; }
	/**
	 * The same as setIsHot(InfoDao.HOT), the value that new objects start with.
	 */
	public void markHot() { setIsHot(InfoDao.HOT); }
	public void setListType(int listType) { this.listType = listType; }
	public void setInfoType(int infoType) { this.infoType = infoType; }
	public void setOrigin(int origin) { this.origin = origin; }

	/** The picture path that the cache cleaner keeps. */
	public String getImagePath() { return getThumb(); }

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Twenty values are written in this fixed order, and createFromParcel reads the same
		// sequence; a field that is added or moved must change both.
		out.writeInt(id);
		out.writeString(title);
		out.writeString(thumb);
		out.writeString(summary);
		out.writeString(source);
		out.writeInt(isSubscribe);
		out.writeInt(hit);
		out.writeInt(fav);
		out.writeInt(cateId);
		out.writeString(lastUpdate);
		out.writeInt(isLiked);
		out.writeInt(isCollected);
		out.writeInt(isLastAdd);
		out.writeInt(commentCount);
		out.writeInt(thumbHeight);
		out.writeInt(thumbWidth);
		// isHot is written as it stands, so a parcelled info keeps a value other than HOT rather
		// than the default.
		out.writeInt(isHot);
		out.writeInt(listType);
		out.writeInt(infoType);
		out.writeInt(origin);
	}

	/**
	 * Parcelable requires this public static CREATOR. It builds through the no-argument
	 * constructor, so isHot starts as HOT and is then overwritten by the parcelled value.
	 */
	public static final Parcelable.Creator<InfoPo> CREATOR = new Parcelable.Creator<InfoPo>() {
		public InfoPo createFromParcel(Parcel in) {
			InfoPo po = new InfoPo();
			po.id = in.readInt();
			po.title = in.readString();
			po.thumb = in.readString();
			po.summary = in.readString();
			po.source = in.readString();
			po.isSubscribe = in.readInt();
			po.hit = in.readInt();
			po.fav = in.readInt();
			po.cateId = in.readInt();
			po.lastUpdate = in.readString();
			po.isLiked = in.readInt();
			po.isCollected = in.readInt();
			po.isLastAdd = in.readInt();
			po.commentCount = in.readInt();
			po.thumbHeight = in.readInt();
			po.thumbWidth = in.readInt();
			po.isHot = in.readInt();
			po.listType = in.readInt();
			po.infoType = in.readInt();
			po.origin = in.readInt();
			return po;
		}

		// Makes an array of nulls of the requested size for Parcel to fill.
		public InfoPo[] newArray(int size) {
			return new InfoPo[size];
		}
	};
}
