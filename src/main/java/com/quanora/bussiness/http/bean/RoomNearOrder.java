/*
 * Serializable bean for one room and its nearest order, so it can travel in an Intent or Bundle.
 * Each setter stores its value as given, with no checks.
 */
package com.quanora.bussiness.http.bean;

import java.io.Serializable;

/**
 * A room with its nearest order; room_id is int as in OrderMessage.
 */
public class RoomNearOrder implements Serializable {

	/**
	 * This is an int, while RoomOrderInfo and RoomOrderDetailInfo hold room_id as a long.
	 */
	private int room_id;

	private String room_name;

	private int area;

	/**
	 * Begin and end stay as raw text; nothing here parses them or checks that begin comes before
	 * end.
	 */
	private String begin_order_time;

	private String end_order_time;

	public int getRoom_id() {
		return room_id;
	}

	public void setRoom_id(int room_id) {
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
}
