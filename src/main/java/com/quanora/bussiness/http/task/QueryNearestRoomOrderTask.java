/*
 * Builds the request XML for the server function that returns each room's nearest order, with no
 * filter and with the result asked for as JSON. The class is typed to a list of RoomNearOrder, but
 * parser returns null.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomNearOrder;

import java.io.IOException;
import java.util.List;

/**
 * 查询各包间最近的订单（不带过滤条件）
 * 
 *
 */
public class QueryNearestRoomOrderTask extends HttpTask<List<RoomNearOrder>> {

	public QueryNearestRoomOrderTask() {
		super();
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			// The calls run in this order: creatReqMap names the function, addReqMap adds that
			// request with nothing put into it, and getXmlString renders the whole body.
			xml.creatReqMap("hex_quanora_searchNearestRoomOrderFunction");
			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The value is still null if any of the caught exceptions occurred; postWithXML would send
		// that as an empty body.
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
