/*
 * Builds the hex_quanora_updateOrderBeginTimeByOrderId request, which sets an order's begin time.
 * parser returns null, so the reply is not parsed here.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

public class UpdateOrderTimeToNowTask extends HttpTask<List<RoomInfo>>{

	private String orderId;
	private String begin_order_time;
	
	/**
	 * Leaves begin_order_time null, and getXml still adds that null value.
	 */
	public UpdateOrderTimeToNowTask(String order_id){
		this.orderId = order_id;
	}
	
	public UpdateOrderTimeToNowTask(String order_id,String begin_order_time) {
		this.orderId = order_id;
		this.begin_order_time = begin_order_time;
	}

	@Override
	protected String getXml() {
		String xmlStr=null;
		try {
			//拼接请求报文
			XmlEntity xml=new XmlEntity();
			xml.addGlobData("resultType", "json");
			
			xml.creatReqMap("hex_quanora_updateOrderBeginTimeByOrderId");
			xml.addReqData("order_id", orderId);
			// Added without a check, unlike the optional fields in the other tasks, so the
			// one-argument constructor sends whatever addReqData makes of null.
			xml.addReqData("begin_order_time",begin_order_time);
			xml.addReqMap();
			
			xmlStr=xml.getXmlString();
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
		//不需要解析结果
		return null;
	}

}
