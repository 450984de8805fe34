/*
 * Builds the lookup of one dictionary's items by code. getXml sends dict_code to
 * hex_sys_queryDictByDictCode with resultType json, and the declared result type is a list of
 * DictItem.
 */
package com.quanora.bussiness.http.task;

import com.quanora.bussiness.http.base.HttpTask;
import com.quanora.bussiness.http.base.XmlEntity;
import com.quanora.bussiness.http.bean.DictItem;

import java.io.IOException;
import java.util.List;

/**
 * 
 * 数据字典接口
 * 
 */
public class QueryDictByDictCodeTask extends HttpTask<List<DictItem>> {
	
	private String dict_code;

	public QueryDictByDictCodeTask(String dict_code) {
		this.dict_code = dict_code;
	}

	@Override
	protected String getXml() {
		String xml = null;
		try {
			// 获取代表xml的String对象
			XmlEntity xmlentity = new XmlEntity();
			// Filtered by dict_code alone; no user or quanora id is attached.
			String func = "hex_sys_queryDictByDictCode";
			xmlentity.addGlobData("resultType", "json");
			xmlentity.creatReqMap(func);
			// dict_code is passed exactly as the constructor received it, with no empty check,
			// unlike the optional fields in the order query.
			xmlentity.addReqData("dict_code", dict_code);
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
	protected List<DictItem> parser(String respData) {
		return null;
	}

}
