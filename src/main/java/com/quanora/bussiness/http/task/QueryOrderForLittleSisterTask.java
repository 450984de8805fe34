/*
 * Builds an order query under hex_quanora_queryOrderForLittleSister with JSON results. It filters
 * by status, and optionally by order time and room name. The status sent is always "0"; the other
 * two filters are sent only when the caller gives them.
 */
package com.quanora.bussiness.http.task;

import android.text.TextUtils;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomOrderInfo;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 查询订单
 * 
 */
public class QueryOrderForLittleSisterTask extends HttpTask<List<RoomOrderInfo>> {

	private String room_name;
	
	private String order_time;
	
	public QueryOrderForLittleSisterTask(String room_name,
			String order_time) {
		this.room_name = room_name;
		this.order_time = order_time;
	}

	@Override
	protected String getXml() {
		String xml = null;
		try {
			// 获取代表xml的String对象
			XmlEntity xmlentity = new XmlEntity();
			String func = "hex_quanora_queryOrderForLittleSister";
			
			xmlentity.addGlobData("resultType", "json");
			xmlentity.creatReqMap(func);
			xmlentity.addReqData("order_status", String.valueOf(0));// 写死
			// TextUtils.isEmpty treats null and "" alike. So the arguments ("A1", null) send
			// order_status and room_name only, and (null, null) sends just order_status.
			if (!TextUtils.isEmpty(order_time)) {
				xmlentity.addReqData("order_time", order_time);
			}
			if (!TextUtils.isEmpty(room_name)) {
				xmlentity.addReqData("room_name", room_name);
			}
			xmlentity.addReqMap();
			xml = xmlentity.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}

	@Override
	protected RoomOrderInfo parser(String respData) {
		return null;
	}

}
