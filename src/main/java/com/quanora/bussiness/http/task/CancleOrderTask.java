/*
 * Builds the request that cancels an order by its id, under
 * hex_quanora_CancelQuanoraRoomOrderFunction with JSON results.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 用户撤单  取消订单    预约状态下取消订单
 * 
 */
public class CancleOrderTask extends HttpTask<String> {

	private static final String TAG = "CancleOrderTask";
	
	private String order_id;
	
	public CancleOrderTask(String order_id) {
		this.order_id = order_id;
	}

	@Override
	protected String getXml() {
		String xml = null;
		try {
			// 获取代表xml的String对象
			XmlEntity xmlentity = new XmlEntity();
			// Only order_id is sent; no user or quanora id is added.
			String func = "hex_quanora_CancelQuanoraRoomOrderFunction";
			xmlentity.addGlobData("resultType", "json");
			xmlentity.creatReqMap(func);
			// Concatenating with "" turns a null order_id into the text "null" rather than
			// skipping the field.
			xmlentity.addReqData("order_id", order_id+"");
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
	protected List<String> parser(String respData) {
		return null;
	}

}
