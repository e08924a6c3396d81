/*
 * Holds one picture of an info's detail, built from the JSON of info_detail.php by fromJson and
 * read back through getters.
 */
package com.norlanix.mi.po;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯详情 (one row of tb_info_detail).
 */
public class InfoDetailPo {

	private int id;
	private int infoId;
	private String img;
	private String intro;
	private String taobaoPrice;
	private String taobaoUrl;
	// in memory only: the title of the picture set the detail belongs to
	private String title;

	/** One picture row of info_detail.php, belonging to the info infoId. */
	public static InfoDetailPo fromJson(JSONObject item, int infoId) throws JSONException {
		InfoDetailPo po = new InfoDetailPo();
		// id, img and intro are required: getInt and getString throw JSONException when a key is
		// missing, and the exception leaves fromJson.
		po.setId(item.getInt("id"));
		// infoId comes from the caller, not from the item.
		po.setInfoId(infoId);
		po.setImg(item.getString("img"));
		po.setIntro(item.getString("intro"));
		// optString gives an empty string for a missing key, so these three fields are never null
		// after fromJson.
		po.setTitle(item.optString("title"));
		po.setTaobaoUrl(item.optString("taobao_url"));
		po.setTaobaoPrice(item.optString("taobao_price"));
		return po;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getInfoId() { return infoId; }
	public void setInfoId(int infoId) { this.infoId = infoId; }
	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
	public String getTaobaoPrice() { return taobaoPrice; }
	public void setTaobaoPrice(String taobaoPrice) { this.taobaoPrice = taobaoPrice; }
	public String getTaobaoUrl() { return taobaoUrl; }
	public void setTaobaoUrl(String taobaoUrl) { this.taobaoUrl = taobaoUrl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	/**
	 * Returns img, the same value as getImg.
	 */
	public String getImagePath() { return getImg(); }
}
