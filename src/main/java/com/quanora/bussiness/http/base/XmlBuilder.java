/*
 * Writes an XML request document into a string with Android's XmlSerializer. Calls go in a fixed
 * order: createXmlBuilder, then buildGlobData and buildRequestData, then endXmlBuilder. The
 * serializer and writer are fields set by the first call and used by the rest. The result has the
 * form requests containing a global element and then one request element, with one child element
 * per map key and its value in CDATA.
 */
package com.quanora.bussiness.http.base;

import android.util.Xml;

import com.quanora.bussiness.utils.LoggerUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlSerializer;

public class XmlBuilder {

    private XmlSerializer mSerializer;
    private StringWriter mWriter;

    public void createXmlBuilder() throws IllegalArgumentException, IllegalStateException, IOException {

        mSerializer = Xml.newSerializer();
        mWriter = new StringWriter();
        mSerializer.setOutput(mWriter);
        mSerializer.startDocument("utf-8", null);
        // This root tag stays open until endXmlBuilder closes it.
        mSerializer.startTag("", "requests");
    }

    public void buildGlobData(Map<String, String> globMap) throws IllegalArgumentException, IllegalStateException,
            IOException {
        mSerializer.startTag("", "global");
        // Element order follows the map's iteration order; for a HashMap that order is not
        // defined.
        Set<String> keySet = globMap.keySet();
        Iterator<String> iterator = keySet.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = globMap.get(key);
            mSerializer.startTag("", key);
            // CDATA keeps values containing markup characters such as < from breaking the
            // document.
            mSerializer.cdsect(value);
            mSerializer.endTag("", key);
        }
        mSerializer.endTag("", "global");
    }

    public void buildRequestData(List<Map<String, String>> reqMaps) throws IllegalArgumentException,
            IllegalStateException, IOException {
        mSerializer.startTag("", "request");

        // Every map is written into one request element. Two maps that both hold funcId give two
        // funcId children side by side, with no element marking where each map ends.
        for (int i = 0; i < reqMaps.size(); i++) {
            Map<String, String> reqMap = reqMaps.get(i);

            Set<String> keySet = reqMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = reqMap.get(key);
                mSerializer.startTag("", key);
                LoggerUtil.i("test", "buildRequestData key:" + key);
                mSerializer.cdsect(value);
                mSerializer.endTag("", key);
            }
        }
        mSerializer.endTag("", "request");

    }

    public String endXmlBuilder() throws IllegalArgumentException, IllegalStateException, IOException {
        // Closes the root tag opened in createXmlBuilder; endDocument then finishes any open
        // output.
        mSerializer.endTag("", "requests");
        mSerializer.endDocument();
        // The writer only holds the full document after endDocument has run.
        return mWriter.toString();
    }
}
