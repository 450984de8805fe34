/*
 * Collects global values and a list of request maps, then renders them to XML through XmlBuilder.
 * Call creatReqMap to start a request, addReqData to fill it and addReqMap to add it to the list;
 * getXmlString can then be called at any time to render everything added so far.
 */
package com.quanora.bussiness.http.base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlEntity {

    private Map<String, String> globMap;

    private List<Map<String, String>> reqList;
    private Map<String, String> mReqMap;

    public XmlEntity() {
        globMap = new HashMap<String, String>();
        reqList = new ArrayList<Map<String, String>>();
        // Every request asks for JSON replies unless addGlobData overwrites this key.
        globMap.put("resultType", "json");

    }

    public void addGlobData(String key, String value) {
        globMap.put(key, value);

    }

    public void creatReqMap(String funcId) {
        mReqMap = new HashMap<String, String>();
        mReqMap.put("funcId", funcId);
    }

    public void addReqMap() {
        // Every added request carries query_no_cache=1. It must come after creatReqMap, since
        // mReqMap is null before that.
        mReqMap.put("query_no_cache", "1");
        reqList.add(mReqMap);
    }

    public void addReqData(String key, String value) {
        // Null values are skipped, and so is any data added before creatReqMap.
        if (value != null) {
            if (null != mReqMap) {
                mReqMap.put(key, value);
            }

        }
    }

    public String getXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
        XmlBuilder xmlBuilder = new XmlBuilder();
        xmlBuilder.createXmlBuilder();
        xmlBuilder.buildGlobData(globMap);
        xmlBuilder.buildRequestData(reqList);
        return xmlBuilder.endXmlBuilder();

    }

}
