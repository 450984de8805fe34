/*
 * Serializable description of one room: prices, area, rating text, status, the quanora it belongs
 * to, its ids, and begin and end order time strings. Its natural order is by the area value,
 * smallest first, so a list of rooms can be sorted with Collections.sort. Every field is a plain
 * value set through its setter, with no checks.
 */
package com.quanora.bussiness.http.bean;

import java.io.Serializable;

public class RoomInfo implements Serializable , Comparable<RoomInfo>{

	private int all_hour_price;

	private int all_hour_price_tea;

	private int area;

	/**
	 * 包间创建时间
	 */
	private String create_time;
	
	private int hour_price;
	
	private String room_name;

	private String stars;

	private int status;
	
	private String quanora_name;
	
	private int is_air_cleaner;
	
	/**
	 * Ids are long here, while NewOrder keeps quanora_id as a String.
	 */
	private long quanora_id;
	
	private long room_id;
	
	private int busiest;
	
	private String begin_order_time;
	
	private String end_order_time;
	
	public int getAll_hour_price() {
		return all_hour_price;
	}

	public void setAll_hour_price(int all_hour_price) {
		this.all_hour_price = all_hour_price;
	}

	public int getAll_hour_price_tea() {
		return all_hour_price_tea;
	}

	public void setAll_hour_price_tea(int all_hour_price_tea) {
		this.all_hour_price_tea = all_hour_price_tea;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getHour_price() {
		return hour_price;
	}

	public void setHour_price(int hour_price) {
		this.hour_price = hour_price;
	}

	public String getRoom_name() {
		return room_name;
	}

	public void setRoom_name(String room_name) {
		this.room_name = room_name;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getQuanora_name() {
		return quanora_name;
	}

	public void setQuanora_name(String quanora_name) {
		this.quanora_name = quanora_name;
	}

	/**
	 * Leaves out room_id, busiest and the two order times, so two rooms that differ only in those
	 * print alike.
	 */
	@Override
	public String toString() {
		return "RoomInfo [all_hour_price=" + all_hour_price
				+ ", all_hour_price_tea=" + all_hour_price_tea + ", area="
				+ area + ", create_time=" + create_time + ", hour_price="
				+ hour_price + ", is_air_cleaner=" + getIs_air_cleaner()
				+ ", room_name=" + room_name + ", stars=" + stars + ", status="
				+ status + ", quanora_id=" + getQuanora_id()
				+ ", quanora_name=" + quanora_name + "]";
	}

	public int getBusiest() {
		return busiest;
	}

	public void setBusiest(int busiest) {
		this.busiest = busiest;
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

	/**
	 * Uses comparisons rather than subtracting areas, so extreme int values cannot overflow.
	 * Example: this.area 20 and r.area 35 gives -1, so this room sorts first. Equal areas give 0,
	 * and because Collections.sort is stable, tied rooms keep their existing order. A null r
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(RoomInfo r) {
		if(r.getArea() > this.getArea()){
			return -1;
		}else if(r.getArea() < this.getArea()){
			return 1;
		}else{
			return 0;
		}
	}

	public int getIs_air_cleaner() {
		return is_air_cleaner;
	}

	public void setIs_air_cleaner(int is_air_cleaner) {
		this.is_air_cleaner = is_air_cleaner;
	}

	public long getQuanora_id() {
		return quanora_id;
	}

	public void setQuanora_id(long quanora_id) {
		this.quanora_id = quanora_id;
	}

	public long getRoom_id() {
		return room_id;
	}

	public void setRoom_id(long room_id) {
		this.room_id = room_id;
	}

}
