/*
 * Plain holder for one stored share sign-in: the row id, the access token and secret, and
 * weiboType. weiboType is the service key that ShareTokenDao.findByWeiboType looks rows up by, and
 * ShareSelectListActivity fills it when saving a new sign-in.
 */
package com.norlanix.mi.po;

/**
 * 分享授权信息 (one row of tb_sharetokeninfo).
 */
public class ShareTokenInfoPo {

	private int id;
	private String accessToken;
	private String accessSecret;
	private String weiboType;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getAccessSecret() { return accessSecret; }
	public void setAccessSecret(String accessSecret) { this.accessSecret = accessSecret; }
	public String getWeiboType() { return weiboType; }
	public void setWeiboType(String weiboType) { this.weiboType = weiboType; }
}
