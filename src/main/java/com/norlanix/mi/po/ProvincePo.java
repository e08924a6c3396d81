/*
 * Plain holder for one province row: its numeric id, its name and its initial, read and set only
 * through the accessors.
 */
package com.norlanix.mi.po;

/**
 * 省份 (one row of tb_province).
 */
public class ProvincePo {

	private int id;
	private String name;
	private String initial;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getInitial() { return initial; }
	public void setInitial(String initial) { this.initial = initial; }
}
