/*
 * Base for response parsers: subclasses turn a body into T through parseJSON and share two
 * helpers.
 */
package com.quanora.bussiness.http.base;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
    
    protected static final int SUCCESS = 1;
    
    protected static final int DATA_ERROR = 0;
    
    public abstract T parseJSON(String content) throws JSONException;
    
    /**
     * Only checks that non-blank content is a JSON object with an integer status, throwing
     * JSONException otherwise; the result is always null.
     */
    public String checkResponse(String content) throws JSONException {
        if (content != null && !"".equals(content.trim())) {
            JSONObject json = new JSONObject(content);
            json.getInt("status");
        }
        return null;
    }
    
    /**
     * A missing key is printed and skipped, so error may be set while errorCode is not.
     */
    public BaseResponseEntity setErrorData(BaseResponseEntity entity, JSONObject json) {
        try {
            entity.setError(json.getString("error"));
            entity.setErrorCode(json.getInt("errorCode"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
