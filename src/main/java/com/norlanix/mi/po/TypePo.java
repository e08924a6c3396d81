/*
 * Plain holder for one category row: id, owning projectId, name and seq; projectId and seq can be
 * set but have no getters here.
 */
package com.norlanix.mi.po;

/**
 * 类别 (one row of tb_type).
 */
public class TypePo {

	private int id;
	private int projectId;
	private String name;
	private int seq;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setProjectId(int projectId) { this.projectId = projectId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setSeq(int seq) { this.seq = seq; }
}
