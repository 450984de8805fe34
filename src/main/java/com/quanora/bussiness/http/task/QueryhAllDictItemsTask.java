/*
 * Fetches all dictionary items. getXml builds a hex_quanora_queryAllDictItems request with no
 * parameters, and parser turns the JSON response into a list of DictItem using fastjson.
 */
package com.quanora.bussiness.http.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.DictItem;
import com.quanora.bussiness.utils.LoggerUtil;

import java.io.IOException;
import java.util.List;

/**
 * 获取所有字典项数据
 * 
 *
 */
public class QueryhAllDictItemsTask extends HttpTask<List<DictItem>> {
	
	private static final String TAG="QueryhAllDictItemsTask";

	@Override
	protected String getXml() {
		String xmlStr = null;
		try {
			// 拼接请求报文
			XmlEntity xml = new XmlEntity();
			xml.addGlobData("resultType", "json");

			xml.creatReqMap("hex_quanora_queryAllDictItems");
			// The map is closed right after it is opened, so it carries no data fields.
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
	protected List<DictItem> parser(String xml) {
		List<DictItem> list=null;
		JSONObject job = JSONObject.parseObject(xml);
		// The items member is read back as raw JSON text and then bound element by element, so
		// {"items":[{...},{...}]} gives a two-item list.
		String str = job.getString("items");
		list = JSON.parseArray(str, DictItem.class);
		LoggerUtil.i(TAG, "parser list:"+list);
		return list;
	}

}
