/*
 * Serializable bean with the editable fields of one order: room, time span, order type, phone,
 * remark and price. Every setter stores its value as given, so any checks on a value, such as the
 * form of a phone number, have to happen before it is set.
 */
package com.quanora.bussiness.http.bean;

import java.io.Serializable;

/**
 * Editable details of one order; total_price is a whole amount.
 */
public class RoomOrderDetailInfo implements Serializable {

	/**
	 * The order id is a string, unlike room_id, which is numeric.
	 */
	private String order_id;

	/**
	 * This is a long, while RoomNearOrder holds room_id as an int.
	 */
	private long room_id;

	private String room_name;

	private int area;

	/**
	 * Both times are kept as the text received; nothing here checks their format or their order.
	 */
	private String begin_order_time;

	private String end_order_time;

	/**
	 * Reads 0 until set; the meaning of each type id is not defined in this class.
	 */
	private int order_type_id;

	private String phone_number;

	/**
	 * Reads null until set.
	 */
	private String remark;

	/**
	 * Reads 0 until it is set.
	 */
	private int total_price;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public long getRoom_id() {
		return room_id;
	}

	public void setRoom_id(long room_id) {
		this.room_id = room_id;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getBegin_order_time() {
		return begin_order_time;
	}

	public void setBegin_order_time(String begin_order_time) {
		this.begin_order_time = begin_order_time;
	}

	public String getEnd_order_time() {
		return end_order_time;
	}

	public void setEnd_order_time(String end_order_time) {
		this.end_order_time = end_order_time;
	}

	public int getOrder_type_id() {
		return order_type_id;
	}

	public void setOrder_type_id(int order_type_id) {
		this.order_type_id = order_type_id;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}
}
