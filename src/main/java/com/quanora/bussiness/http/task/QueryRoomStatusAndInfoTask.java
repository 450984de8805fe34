/*
 * Builds the request for hex_quanora_searchNearestRoomOrderFunction, adding the area and status
 * filters only when they hold a real value. parser returns null, so no RoomInfo list is produced
 * from the response here.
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
public class QueryRoomStatusAndInfoTask extends HttpTask<List<RoomInfo>> {

	private String area;
	private String status;

	public QueryRoomStatusAndInfoTask(String area, String status) {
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

			xml.creatReqMap("hex_quanora_searchNearestRoomOrderFunction");
			// A null, empty or "9999" area adds no area field at all; any other text, such as "3",
			// is sent unchanged.
			if (!TextUtils.isEmpty(area)&&!"9999".equals(area)) {
				xml.addReqData("area", area);
			}
			
			// Status follows the same rule as area, and the two are checked independently.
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
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
