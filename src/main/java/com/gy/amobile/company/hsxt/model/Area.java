/*
 * One row of the local area table, with every column held as a string under its column-style name.
 * Only area_id, area_name, full_name and area_no can be read back here. The remaining columns
 * (parent_id, hiberarchy, tree_level, populations, is_parent) have setters only.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 地区（国家/省/市），来自本地地区表 T_PUB_AREA
 */
public class Area {
	private String area_id;
	private String parent_id;
	private String hiberarchy;
	private String area_name;
	private String full_name;
	private String area_no;
	private String tree_level;
	private String populations;
	private String is_parent;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setHiberarchy(String hiberarchy) {
		this.hiberarchy = hiberarchy;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getArea_no() {
		return area_no;
	}

	public void setArea_no(String area_no) {
		this.area_no = area_no;
	}

	public void setTree_level(String tree_level) {
		this.tree_level = tree_level;
	}

	public void setPopulations(String populations) {
		this.populations = populations;
	}

	public void setIs_parent(String is_parent) {
		this.is_parent = is_parent;
	}
}
