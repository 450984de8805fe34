/*
 * Builds the request XML that asks the server for every room of the logged-in user's tea house,
 * with the result as JSON. It is the only task shown here that puts a parameter into its request.
 * The class is typed to a list of RoomInfo, but parser returns null.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.app.App;
import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.RoomInfo;

import java.io.IOException;
import java.util.List;

/**
 * 查询本茶楼的全部包间
 * 
 *
 */
public class QueryRoomListByQuanoraIdTask extends HttpTask<List<RoomInfo>> {

	public QueryRoomListByQuanoraIdTask() {
		super();
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			// quanora_id is added after creatReqMap and before addReqMap, so it goes into this
			// request.
			xml.creatReqMap("hex_quanora_queryRoomListByQuanoraId");
			// The tea house comes from the logged-in user, as in AddOrderTask.
			xml.addReqData("quanora_id",
					""+App.getInstance().getUserInfo().getQuanora_id());
			// A null App user info would throw a NullPointerException, which none of these catches
			// handle, so this task needs a logged-in user.
			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The value is still null after any caught exception.
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
