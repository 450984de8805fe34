/*
 * Builds the hex_quanora_updateOrderUnconfirmStatusFunction request from an order id, a room id
 * and a total price, all supplied as text. parser returns null, so the reply is not parsed here.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 确认订单信息
 * 
 *
 */
public class SureOrderTask extends HttpTask<List<RoomInfo>> {

	private String order_id;
	private String room_id;
	private String total_price;

	/**
	 * Values are stored and later sent exactly as passed, with no formatting, so a price of "88.5"
	 * goes out as "88.5".
	 */
	public SureOrderTask(String order_id, String room_id, String total_price) {
		super();
		this.order_id = order_id;
		this.room_id = room_id;
		this.total_price = total_price;
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_updateOrderUnconfirmStatusFunction");
			// All three fields are added unconditionally, including null or empty values.
			xml.addReqData("order_id", order_id);
			xml.addReqData("room_id", room_id);
			xml.addReqData("total_price", total_price);
			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
