/*
 * Builds the hex_quanora_queryUsingOrderByRoomIdFunction request, which carries a single room id;
 * parser returns null.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 查询用户正在点餐的订单
 * 
 *
 */
public class QueryUsingOrderTask extends HttpTask<List<RoomInfo>> {

	private String room_id;

	/**
	 * Takes the id as a long and stores its decimal text once, so getXml sends 1007 as "1007".
	 */
	public QueryUsingOrderTask(long room_id) {
		super();
		this.room_id = room_id+"";
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			// The request map holds only room_id, and no filter or check is applied to it.
			xml.creatReqMap("hex_quanora_queryUsingOrderByRoomIdFunction");
			xml.addReqData("room_id", room_id);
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
