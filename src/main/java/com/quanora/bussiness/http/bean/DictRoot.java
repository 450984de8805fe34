/*
 * Plain holder for one dictionary header: its code, numeric id, name and the dict_org value.
 * QueryAllDictsTask builds a list of these from the items array of its response.
 */
package com.quanora.bussiness.http.bean;

/**
 * 
 * 数据字典
 * 
 */
public class DictRoot {

	private String dict_code;

	private int dict_id;

	private String dict_name;
	
	private int dict_org;

	public String getDict_code() {
		return dict_code;
	}

	public void setDict_code(String dict_code) {
		this.dict_code = dict_code;
	}

	public int getDict_id() {
		return dict_id;
	}

	public void setDict_id(int dict_id) {
		this.dict_id = dict_id;
	}

	public String getDict_name() {
		return dict_name;
	}

	public void setDict_name(String dict_name) {
		this.dict_name = dict_name;
	}

	public int getDict_org() {
		return dict_org;
	}

	public void setDict_org(int dict_org) {
		this.dict_org = dict_org;
	}

	/**
	 * Prints all four fields, so it serves as the text when that task logs its parsed list.
	 */
	@Override
	public String toString() {
		return "DictRoot [dict_code=" + dict_code + ", dict_id=" + dict_id
				+ ", dict_name=" + dict_name + ", dict_org=" + dict_org + "]";
	}

	

}
