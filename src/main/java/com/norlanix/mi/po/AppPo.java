/*
 * Plain holder for one recommended app, filled through setters and read by the more screen's
 * dialog.
 */
package com.norlanix.mi.po;

/**
 * 推荐应用 (one entry of the recommended apps list).
 */
public class AppPo {

	/**
	 * Every field, size and version included, is a String that is shown as given; nothing is
	 * parsed or checked here.
	 */
	private String appUrl;
	private String author;
	private String description;
	private String name;
	private String pic;
	private String size;
	private String version;

	/**
	 * Plain accessors with no validation; a field never set is returned as null.
	 */
	public String getAppUrl() { return appUrl; }
	public void setAppUrl(String appUrl) { this.appUrl = appUrl; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
