package com.quanora.bussiness.http.bean;

/**
 * A filter entry: id, shown value and sort order. Sorts ascending by sort.
 */
public class KeyValue implements Comparable<KeyValue> {

	private String id;
	private String value;
	private int sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public int compareTo(KeyValue keyValue) {
		return this.sort - keyValue.sort;
	}
}
