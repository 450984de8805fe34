/*
 * Builds the finish-order request. order_id and end_order_time are written into an XmlEntity under
 * hex_quanora_FinishQuanoraRoomOrderFunction with JSON results. One constructor takes both values,
 * and the other takes only the order id.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 用户续单或者买单
 * 
 */
public class FinishOrderTask extends HttpTask<List<RoomInfo>> {
	private String order_id;
	
	private String end_order_time;

	public FinishOrderTask(String order_id, String end_order_time) {
		this.order_id = order_id;
		this.end_order_time = end_order_time;
	}

	/**
	 * end_order_time is left null here, and getXml passes that null to addReqData unchanged.
	 */
	public FinishOrderTask(String order_id) {
		this.order_id = order_id;
	}

	@Override
	protected String getXml() {
		String xml = null;
		try {
			// 获取代表xml的String对象
			XmlEntity xmlentity = new XmlEntity();
			String func = "hex_quanora_FinishQuanoraRoomOrderFunction";
			xmlentity.addGlobData("resultType", "json");
			xmlentity.creatReqMap(func);
			xmlentity.addReqData("order_id", order_id);
			xmlentity.addReqData("end_order_time",end_order_time);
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
	protected Object parser(String respData) {
		return null;
	}

}
