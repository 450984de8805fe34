/*
 * Builds the request for the hex_quanora_queryOrderStateFunction call from a room id and an order
 * time, both fixed at construction. getXml assembles it through XmlEntity, and parser returns
 * null.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

public class QueryRoomOrderTimeTask extends HttpTask<List<RoomInfo>> {
	private long room_id;
	private String order_time;

	public QueryRoomOrderTimeTask(long room_id, String order_time) {
		super();
		this.room_id = room_id;
		this.order_time = order_time;
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_queryOrderStateFunction");
			// The long room_id becomes decimal text through string concatenation, so 42 is sent as
			// "42".
			xml.addReqData("room_id", room_id + "");
			xml.addReqData("order_time", order_time);
			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when any caught exception is thrown, because the assignment is the last step
		// of the try block.
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		return null;
	}

}
