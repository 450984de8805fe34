/*
 * Builds the request for hex_quanora_searchRoomByTimeFunction from an area, an order time and a
 * time count. Only area is optional, and parser returns null, so the response is not parsed here.
 */
package com.quanora.bussiness.http.task;

import android.text.TextUtils;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 可预约房间列表 支持多条件过滤查询
 * 
 *
 */
public class QueryUsAbleRoomStatusTask extends HttpTask<List<RoomInfo>> {

	private String area;
	private String order_time;
	private String time_count;

	public QueryUsAbleRoomStatusTask(String area, String order_time, String time_count) {
		super();
		this.area = area;
		this.order_time = order_time;
		this.time_count = time_count;
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_searchRoomByTimeFunction");
			// Area is omitted when it is null, empty or "9999".
			if (!TextUtils.isEmpty(area)&&!"9999".equals(area)) {
				xml.addReqData("area", area);
			}
			// time_count and order_time are added with no check, so null or empty values still
			// reach addReqData.
			xml.addReqData("time_count", time_count);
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
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
