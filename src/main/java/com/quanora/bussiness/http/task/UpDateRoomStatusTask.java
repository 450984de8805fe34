/*
 * Builds the hex_quanora_updateRoomStatusFunction request from a room id and a status, each sent
 * only when it holds a value; parser returns null.
 */
package com.quanora.bussiness.http.task;

import android.text.TextUtils;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 修改房间状态
 * 
 *
 */
public class UpDateRoomStatusTask extends HttpTask<List<RoomInfo>> {

	private String room_id;

	private String status;

	public UpDateRoomStatusTask(String room_id, String status) {
		super();
		this.room_id = room_id;
		this.status = status;
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_updateRoomStatusFunction");
			// room_id is dropped when it is null, empty or "9999", just like status below, so
			// either field or both may be missing from the map.
			if (!TextUtils.isEmpty(room_id)&&!"9999".equals(room_id)) {
				xml.addReqData("room_id", room_id);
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
		// Null when a caught exception stops the build before the last assignment.
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
