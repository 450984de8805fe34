/*
 * Serializable bean for one order as the order lists return it: room, time span, contact phone and
 * status. It shares its room and time fields with RoomOrderDetailInfo but has a status and no
 * order type, remark or price.
 */
package com.quanora.bussiness.http.bean;

import java.io.Serializable;

/**
 * One order of a room as the order lists return it; status 3 means in use.
 */
public class RoomOrderInfo implements Serializable {

	private String order_id;

	/**
	 * This is a long, like RoomOrderDetailInfo's room_id and unlike RoomNearOrder's int.
	 */
	private long room_id;

	private String room_name;

	private int area;

	/**
	 * Both times stay as raw text, with no parsing or order check.
	 */
	private String begin_order_time;

	private String end_order_time;

	private String phone_number;

	/**
	 * Reads 0 until set; this class gives no meaning to any value other than 3.
	 */
	private int status;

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

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
