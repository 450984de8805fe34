/*
 * Builds the hex_quanora_searchDetailOrderByOrderId request for one order id. parser is typed to
 * return RoomOrderDetailInfo but returns null, so no detail is parsed here.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomOrderDetailInfo;

import java.io.IOException;
import java.util.List;

/**
 * 查询订单详细信息
 * 
 *
 */
public class SearchDetailOrderByOrderIdTask extends HttpTask<List<RoomOrderDetailInfo>> {

	private String order_id;

	/**
	 * The id is kept as given; no null or empty check is made here or in getXml.
	 */
	public SearchDetailOrderByOrderIdTask(String order_id) {
		super();
		this.order_id = order_id;
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文。
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_searchDetailOrderByOrderId");
			xml.addReqData("order_id", order_id);
			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null if any caught exception interrupts the build.
		return xmlStr;
	}

	@Override
	protected RoomOrderDetailInfo parser(String xml) {
		//无需执行该方法
		return null;
	}

}
