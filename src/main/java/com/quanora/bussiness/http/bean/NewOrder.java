/*
 * Serializable record of one order, kept as fields with getters and setters: client id and phone
 * number, quanora_id as a String, begin, end and creation times as strings, an int status and
 * area, and the rooms in room_list. Because RoomInfo is Serializable too, an order and its rooms
 * can be serialized as one object graph when the list implementation is. No field is checked or
 * parsed here, so time formats and status values are whatever the caller sets.
 */
package com.quanora.bussiness.http.bean;

import java.io.Serializable;
import java.util.List;

public class NewOrder implements Serializable {

    private int area;

    private String begin_order_time;

    private String client_id;

    private String end_order_time;

    private String order_id;

    private int order_status;

    private String phone_number;

    private String quanora_id;

    /**
     * The setter and getter share this reference, so changes made through the returned list show
     * up in this order.
     */
    private List<RoomInfo> room_list;

    /**
     * 订单创建时间
     */
    private String create_time;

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

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getEnd_order_time() {
        return end_order_time;
    }

    public void setEnd_order_time(String end_order_time) {
        this.end_order_time = end_order_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getQuanora_id() {
        return quanora_id;
    }

    public void setQuanora_id(String quanora_id) {
        this.quanora_id = quanora_id;
    }

    public List<RoomInfo> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<RoomInfo> room_list) {
        this.room_list = room_list;
    }

    /**
     * The rooms print through each RoomInfo.toString; create_time is not part of the text.
     */
    @Override
    public String toString() {
        return "NewOrder [area=" + area + ", begin_order_time="
                + begin_order_time + ", client_id=" + client_id
                + ", end_order_time=" + end_order_time + ", order_id="
                + order_id + ", order_status=" + order_status
                + ", phone_number=" + phone_number + ", quanora_id="
                + quanora_id + ", room_list=" + room_list + "]";
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

}
