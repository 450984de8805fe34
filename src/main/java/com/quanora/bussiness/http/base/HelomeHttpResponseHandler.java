/*
 * Adapts the loopj async handler to IHttpResponseHandler, forwarding start and finish. A body that
 * arrives with the success status code is parsed with fastjson. If a BaseParser was given, the
 * result is mapped to a BaseResponseEntity whose status picks onSuccess or onDataError. Any other
 * HTTP status, an unparseable body, an unknown entity status or a JSONException ends in onError
 * with the raw body, and transport failures end in onError too.
 */
package com.quanora.bussiness.http.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quanora.bussiness.utils.LoggerUtil;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

public class HelomeHttpResponseHandler<T extends Object> extends
        AsyncHttpResponseHandler {
    
    private static final String TAG = "HelomeHttpResponseHandler";
    
    private static final int SUCCESS_CODE = 1;

    private static final int DATA_ERROR_CODE = 0;
    
    /**
     * Null when built with the one-argument constructor; the parsed fastjson value itself then
     * goes to onSuccess.
     */
    private BaseParser<T> mparser;
    
    public IHttpResponseHandler iHttpResponseHandler;

    public HelomeHttpResponseHandler(IHttpResponseHandler myIHttpResponseHandler) {
        this.iHttpResponseHandler = myIHttpResponseHandler;
    }

    public HelomeHttpResponseHandler(IHttpResponseHandler myIHttpResponseHandler,BaseParser<T> parser) {
        this.iHttpResponseHandler = myIHttpResponseHandler;
        this.mparser=parser;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        iHttpResponseHandler.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
        iHttpResponseHandler.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decoded with the platform default charset.
        String content = new String(responseBody);
        Object obj=null;
        LoggerUtil.i(TAG, "HelomeHttpResponseHandler onSuccess content:"+content);
        if(statusCode==IHttpResponseHandler.SUCCEED){
        	try{
        		// JSON.parse takes objects and arrays; parseArray into HashMap is only tried when
        		// it throws.
        		obj=JSON.parse(content);
        	}catch(Exception e){
        		try{
        			obj=JSON.parseArray(content, HashMap.class);
        		}catch(Exception e1){
        			e1.printStackTrace();
        		}
        	}
        	// If both parses fail, obj stays null and the 200 response goes to onError below.
        	if(obj!=null){
        		try {
        			if(mparser!=null){
	                    // The parser sees the object serialised back to text. Status 1 goes to
	                    // onSuccess and 0 to onDataError. Any other status, or a JSONException,
	                    // goes to onError below.
	                    BaseResponseEntity childObj=(BaseResponseEntity) mparser.parseJSON(JSONObject.toJSONString(obj));
	                    if(childObj.getStatus()==SUCCESS_CODE){
	                    	iHttpResponseHandler.onSuccess(statusCode, headers, childObj);
	                    	return;
	                    }else if(childObj.getStatus()==DATA_ERROR_CODE){
	                    	iHttpResponseHandler.onDataError(DATA_ERROR_CODE,  childObj);
	                    	return;
	                    }
                    	
        			}else{
                    	iHttpResponseHandler.onSuccess(statusCode, headers, obj);
                    	return;
        			}
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
        	iHttpResponseHandler.onError(statusCode, content);
        }else{
        	iHttpResponseHandler.onError(statusCode, content);
        }	
    }
    
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        // With a body, the error's class name (the text before the first colon, so
        // java.net.SocketTimeoutException from "java.net.SocketTimeoutException: timeout") only
        // picks a log line, and the body goes to onError either way.
        String content = "";
        if(responseBody != null && responseBody.length >0){
        	content = new String(responseBody);
        	LoggerUtil.i(TAG,"onFailure content:" + content+"  statusCode:"+statusCode);
        	error.printStackTrace();
        	String errorStr=error.toString().split(":")[0];
        	if("java.net.SocketTimeoutException".equals(errorStr)){
        		LoggerUtil.e(TAG, "onFailure : server error");
                
            }else if("org.apache.http.conn.HttpHostConnectException".equals(errorStr)){
            	LoggerUtil.e(TAG, "onFailure : netWork error");
            }
        	iHttpResponseHandler.onError(statusCode, content);
        }else{
        	// Without a body the caller gets the fixed text unknow error.
        	iHttpResponseHandler.onError(statusCode, "unknow error");
        }
    }

}
