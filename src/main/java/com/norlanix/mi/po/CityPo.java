/*
 * Holds one city; only id and name can be read back, and the other fields are set but have no
 * getter here.
 */
package com.norlanix.mi.po;

/**
 * 城市 (one row of tb_city).
 */
public class CityPo {

	/**
	 * id and provinceId are ints that stay 0 until set.
	 */
	private int id;
	private int provinceId;
	private String name;
	private String code;
	private String spell;
	private String initial;
	private int isHotCity;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setProvinceId(int provinceId) { this.provinceId = provinceId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setCode(String code) { this.code = code; }
	public void setSpell(String spell) { this.spell = spell; }
	public void setInitial(String initial) { this.initial = initial; }
	public void setIsHotCity(int isHotCity) { this.isHotCity = isHotCity; }
}
