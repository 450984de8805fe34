/*
 * Builds the request XML for the server function that lists new, unconfirmed booking requests,
 * with no parameters and with the result asked for as JSON. The class is typed to a list of
 * NewOrder, but parser returns null.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.NewOrder;

import java.io.IOException;
import java.util.List;

/**
 * 查询未确认的预订申请（每条带可选包间 room_list）
 * 
 *
 */
public class QueryNewOrderTask extends HttpTask<List<NewOrder>> {

	public QueryNewOrderTask() {
		super();
	}

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			// creatReqMap names the function, addReqMap then adds the request with nothing put
			// into it, and getXmlString renders the body.
			xml.creatReqMap("hex_quanora_queryNewOrderFunction");
			xml.addReqMap();

			xmlStr = xml.getXmlString();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The value is still null after any caught exception, and postWithXML would send it as an
		// empty body.
		return xmlStr;
	}

	@Override
	protected Object parser(String xml) {
		//无需执行该方法
		return null;
	}

}
