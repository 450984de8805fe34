/*
 * Builds the request for hex_quanora_queryQuanoraRoomForLittleSister with optional area and status
 * fields, in the same shape as the other room queries. parser returns null, so no response is
 * parsed here.
 */
package com.quanora.bussiness.http.task;

import android.text.TextUtils;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 房间状态查询
 * 
 *
 */
public class QueryRoomStatusTask extends HttpTask<List<RoomInfo>> {

	private String area;
	private String status;

	public QueryRoomStatusTask(String area, String status) {
		super();
		this.area = area;
		this.status = status;
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_queryQuanoraRoomForLittleSister");
			// Each filter is skipped when it is null, empty or "9999". If both are skipped, the
			// request map holds no data fields.
			if (!TextUtils.isEmpty(area)&&!"9999".equals(area)) {
				xml.addReqData("area", area);
			}
			
			if (!TextUtils.isEmpty(status)&&!"9999".equals(status)) {
				xml.addReqData("status", status);
			}
			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null if XmlEntity throws any of the three caught exceptions.
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
