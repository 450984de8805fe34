/*
 * Fetches every dictionary header. getXml builds a call to hex_quanora_queryAllDicts with JSON
 * results and no request fields. parser reads the reply's items field and turns it into DictRoot
 * objects.
 */
package com.quanora.bussiness.http.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.DictRoot;
import com.quanora.bussiness.utils.LoggerUtil;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 数据字典
 * 
 */
public class QueryAllDictsTask extends HttpTask<List<DictRoot>> {

	private static final String TAG = "QuertAllDicts";
	
	public QueryAllDictsTask() {
	}

	@Override
	protected String getXml() {
		String xml = null;
		try {
			// 获取代表xml的String对象
			XmlEntity xmlentity = new XmlEntity();
			String func = "hex_quanora_queryAllDicts";
			xmlentity.addGlobData("resultType", "json");
			xmlentity.creatReqMap(func);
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
	protected List<DictRoot> parser(String respData) {
		List<DictRoot> list = null;
		// The response must be a JSON object. items is read back as a string and then parsed as an
		// array, so a reply whose items holds two entries yields a two-element list.
		String items = JSONObject.parseObject(respData).getString("items");
		
		list = JSON.parseArray(items, DictRoot.class);
		LoggerUtil.i(TAG, "parser list:" + list);
		return list;
	}

}
