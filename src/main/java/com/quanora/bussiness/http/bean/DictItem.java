/*
 * A serializable dictionary entry holding an item id, the dict_id of its dictionary, a display
 * name, a numeric sort key and a string value. Its natural order compares item_name only, so
 * sorting a list of these arranges them by name and ignores item_sort.
 */
package com.quanora.bussiness.http.bean;

import java.io.Serializable;

public class DictItem implements Serializable,Comparable<DictItem>{

	private static final long serialVersionUID = 1L;

	private int item_id;
	private int dict_id;
	private String item_name;

	private int item_sort;
	
	private String item_val;

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_val() {
		return item_val;
	}

	public void setItem_val(String item_val) {
		this.item_val = item_val;
	}
	

	@Override
	public String toString() {
		return "DictItem [dict_id=" + getDict_id() + ", item_id=" + getItem_id()
				+ ", item_name=" + item_name + ", item_sort=" + getItem_sort()
				+ ", item_val=" + item_val + "]";
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public int getDict_id() {
		return dict_id;
	}

	public void setDict_id(int dict_id) {
		this.dict_id = dict_id;
	}

	/**
	 * Orders by String.compareTo on item_name, which is case-sensitive and goes by character code;
	 * item_sort plays no part. A null item_name on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(DictItem dictItem) {
		return this.item_name.compareTo(dictItem.item_name);
	}

	public int getItem_sort() {
		return item_sort;
	}

	public void setItem_sort(int item_sort) {
		this.item_sort = item_sort;
	}

}
