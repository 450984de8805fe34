/*
 * A serializable bean holding one order notification: room, client, order id, phone number,
 * booking start and end times as strings, the msg_type code and a free-text message. It has only
 * getters, setters, toString and compareTo, with no validation, so unset numbers are 0 and unset
 * strings null.
 */
package com.quanora.bussiness.emchat.beans;

import java.io.Serializable;

public class OrderMessage implements Serializable,Comparable<OrderMessage>{
	private int area;
	private String begin_order_time;
	private long client_id;
	private String end_order_time;
	private String message;
	/**
	 * In App's receiver, msg_type 1, 2 and 3 produce booking, time-nearly-up and time-passed
	 * notices, and 8 only a spoken new-order alert.
	 */
	private int msg_type;
	private long order_id;
	private String phone_number;
	private int room_id;
	private String room_name;
	private int status;
	private int quanora_id;
	private String quanora_name;
	/**
	 * Kept apart from the payload fields above; toString below leaves it out.
	 */
	private String messageId;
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
	public long getClient_id() {
		return client_id;
	}
	public void setClient_id(long client_id) {
		this.client_id = client_id;
	}
	public String getEnd_order_time() {
		return end_order_time;
	}
	public void setEnd_order_time(String end_order_time) {
		this.end_order_time = end_order_time;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}
	public long getOrder_id() {
		return order_id;
	}
	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}
	public String getPhone_number() {
		return phone_number;
	}
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}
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
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getQuanora_id() {
		return quanora_id;
	}
	public void setQuanora_id(int quanora_id) {
		this.quanora_id = quanora_id;
	}
	public String getQuanora_name() {
		return quanora_name;
	}
	public void setQuanora_name(String quanora_name) {
		this.quanora_name = quanora_name;
	}
	@Override
	public String toString() {
		return "OrderMessage [area=" + area + ", begin_order_time="
				+ begin_order_time + ", client_id=" + client_id
				+ ", end_order_time=" + end_order_time + ", message=" + message
				+ ", msg_type=" + msg_type + ", order_id=" + order_id
				+ ", phone_number=" + phone_number + ", room_id=" + room_id
				+ ", room_name=" + room_name + ", status=" + status
				+ ", quanora_id=" + quanora_id + ", quanora_name="
				+ quanora_name + "]";
	}
	
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	/**
	 * Every instance compares equal to every other, so a stable sort such as Collections.sort
	 * leaves a list of these in its existing order, and a sorted set would keep only the first one
	 * added.
	 */
	@Override
	public int compareTo(OrderMessage another) {
		return 0;
	}
	
}
