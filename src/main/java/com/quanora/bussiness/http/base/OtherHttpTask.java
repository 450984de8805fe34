/*
 * Sends a GET or POST built from the subclass's RequestParams to the subclass's URL and turns the
 * reply into calls on an IHttpResponseHandler. isReturnDataWell picks between two reply formats.
 * When false, the whole body goes straight to parser and its result to onSuccess. When true, the
 * body is read as a "global"/"responses" envelope: the shared AsyncHttpResponseHandler checks the
 * global flag and baseParser reads the first entry according to the type and class from
 * setParserType, with mEntryFailed stopping onSuccess after a failed entry. Callback, parser type
 * and params are read when the request runs or the reply arrives, so set them first.
 */
package com.quanora.bussiness.http.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quanora.bussiness.utils.LoggerUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class OtherHttpTask<T> {
    protected static final int SUCCESS = 1;
    public static final String FLAG_SUCCESS = "success";
    private static final String TAG = "OtherHttpTask";

    protected IHttpResponseHandler mHandler;
    public static int TYPE_OBJ_LIST = 1;
    public static int TYPE_OBJ = 2;
    public static int TYPE_NONE_RETURN = 3;
    private int mParserType = TYPE_OBJ_LIST;
    public Class<Object> mClazz;
    /**
     * Set by baseParser when the first response entry reports a failure; onDataError has then been
     * sent, so onSuccess is not.
     */
    private boolean mEntryFailed;
    /**
     * True selects the global/responses envelope; false hands the raw body to parser.
     */
    public boolean isReturnDataWell = true;
    /**
     * Filled in by subclasses before doPost or doGet; it is sent as it stands.
     */
    protected RequestParams params;

    /**
     * Used for a raw body when isReturnDataWell is false, and as the fallback for the first entry
     * when no parser type matches.
     */
    abstract protected T parser(String resp);

    /**
     * @return url
     */
    abstract protected String getUrl();

    // 设置回调
    public void setCallBack(IHttpResponseHandler<T> handler) {
        mHandler = handler;

        LoggerUtil.i(TAG, "OtherHttpTask setCallBack mHandler:" + mHandler);
    }

    public void setParserType(int type, Class<Object> clazz) {
        this.mParserType = type;
        this.mClazz = clazz;
    }

    public void setParserType(int type) {
        this.mParserType = type;
    }

    public void setParserType(Class clazz) {

        this.mClazz = clazz;
    }

    public void doPost(Context context) {
        // Unlike doGet, the context is not passed along with the request.
        BaseRequest.post(getUrl(), params, mAsyncHttpResponseHandler);
    }

    public void doGet(Context context) {
        // The context is passed along so that doCancelRequest(context) can cancel requests sent
        // with it.
        BaseRequest.get(context, getUrl(), params, mAsyncHttpResponseHandler);
    }

    // 取消网络请求,与当前context相关的网络请求全部取消
    public void doCancelRequest(Context context) {
        BaseRequest.cancelRequest(context, true);
    }

    protected AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            LoggerUtil.i(TAG, "onStart  mHandler:" + mHandler);
            if (mHandler != null)
                mHandler.onStart();

            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // An empty 2xx body is reported as a data error with code 400 and a fixed message, and
            // no parsing is tried.
            if (responseBody == null || responseBody.length==0) {

                if (mHandler != null) {
                    mHandler.onDataError(400, "服务器异常");
                }
                return;
            }

            LoggerUtil.i(TAG, "onSuccess responseBody:" + new String(responseBody) + "mHandler: " + mHandler);
            if (!isReturnDataWell) { // 最里层数据格式回调处理
                try {
                    // Decoded as UTF-8 here, whereas the envelope branch uses the platform default
                    // charset. Only the encoding exception is caught, so other exceptions from
                    // parser or the handler leave this method.
                    T obj = parser(new String(responseBody, "UTF-8"));
                    if (mHandler != null) {
                        LoggerUtil.i(TAG, "onSuccess3 mHandler:" + mHandler);
                        mHandler.onSuccess(statusCode, headers, obj);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {

                // 带 global/responses 包装的数据格式回调处理
                String resp = new String(responseBody);
                try {
                    JSONObject object = JSONObject.parseObject(resp);
                    String global = object.getString("global");
                    JSONObject objectJson = JSONObject.parseObject(global);
                    // A missing "global" or a body that is not JSON throws and ends in onError(-1,
                    // ...) below.
                    int flag = objectJson.getIntValue("flag");

                    if (flag == SUCCESS) {
                        LoggerUtil.i(TAG, "onSuccess1  mHandler:" + mHandler);

                        // baseParser parses the body a second time and may already have called
                        // onDataError.
                        Object obj = baseParser(responseBody);
                        LoggerUtil.i(TAG, "onSuccess2  mHandler:" + mHandler);
                        // Skips onSuccess when baseParser has already reported a failed first
                        // entry.
                        if (mEntryFailed) {
                            return;
                        }

                        if (mHandler != null) {
                            LoggerUtil.i(TAG, "onSuccess3 mHandler:" + mHandler);

                            mHandler.onSuccess(statusCode, headers, obj);
                        } else {
                            LoggerUtil.i(TAG, "onSuccess mHandler:" + mHandler);
                        }
                    } else {
                        JSONArray responses = object.getJSONArray("responses");
                        // A missing or empty "responses" array throws here and is reported through
                        // onError(-1, ...), not onDataError.
                        String message = responses.getJSONObject(0).getString("message");
                        LoggerUtil.e(TAG, "onSuccess error message:" + message);
                        if (mHandler != null) {

                            mHandler.onDataError(flag, message);
                        }
                    }

                } catch (Exception e) {

                    if (mHandler != null) {

                        // In this class, parse or runtime failures, including ones thrown by the
                        // handler's onSuccess, go to onError rather than onDataError.
                        mHandler.onError(-1, "网络异常");
                    }
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (responseBody != null && responseBody.length > 0) {
                String content = new String(responseBody);
                LoggerUtil.i(TAG, "onFailure content:" + content + "  statusCode:" + statusCode);

                error.printStackTrace();
                // Keeps only the exception class name before the first colon; it decides the log
                // line, not the callback.
                String errorStr = error.toString().split(":")[0];
                if ("java.net.SocketTimeoutException".equals(errorStr)) {

                    LoggerUtil.e(TAG, "onFailure : server error");
                } else if ("org.apache.http.conn.HttpHostConnectException".equals(errorStr)) {
                    LoggerUtil.e(TAG, "onFailure : netWork error");

                }
                if (mHandler != null) {
                    mHandler.onError(statusCode, content);
                }
            } else {
                // No body means no server text to report, so a fixed network-error message is sent
                // with the status code.
                if (mHandler != null) {
                    mHandler.onError(statusCode, "网络异常");
                }
            }

        }

        @Override
        public void onFinish() {
            if (mHandler != null)
                mHandler.onFinish();
            super.onFinish();
        };
    };

    /**
     * 异常解析
     * 
     * @param respData
     * @return
     */
    protected Object baseErrorParser(byte[] respData) {
        // Its result becomes baseParser's return value on failure paths; the base version gives
        // null.
        LoggerUtil.i(TAG, "baseErrorParser");

        return null;
    }

    /**
     * 通用解析
     * 
     * @param respData
     * @return
     */
    protected Object baseParser(byte[] respData) {
        Object obj = null;
        // Cleared on every parse so a previous reply's failure does not block this onSuccess.
        mEntryFailed = false;

        String resp = new String(respData);
        JSONObject object = JSONObject.parseObject(resp);

        String global = object.getString("global");
        JSONObject objectJson = JSONObject.parseObject(global);
        int flag = objectJson.getIntValue("flag");

        if (SUCCESS == flag) {

            JSONArray responses = object.getJSONArray("responses");
            // With an empty array obj stays null, and onSuccess receives null.
            if (responses.size() > 0) {
                JSONObject response = responses.getJSONObject(0);
                // 如果list集合不为空，并且解析类型是array
                if (mParserType == TYPE_OBJ_LIST && mClazz != null) {
                    // From here on the first entry's flag decides the outcome, not the global one.
                    flag = response.getIntValue("flag");
                    if (SUCCESS == flag) {
                        String items = response.getString("items");
                        // "items" must be a JSON array string of mClazz objects; the List it
                        // yields is the result.
                        obj = JSON.parseArray(items, mClazz);
                    } else {
                        String message = response.getString("message");
                        mEntryFailed = true;
                        if (mHandler != null) {
                            mHandler.onDataError(flag, message);
                        }
                        obj = baseErrorParser(respData);
                    }
                } else if (mParserType == TYPE_OBJ && mClazz != null) {// 解析类型是单个对象
                    flag = response.getIntValue("flag");
                    if (SUCCESS == flag) {
                        // For a single object this class reads the "items" field, e.g. items
                        // "{...}" becomes one mClazz instance.
                        String items = response.getString("items");
                        obj = JSON.parseObject(items, mClazz);

                    } else {
                        String message = response.getString("message");
                        mEntryFailed = true;
                        if (mHandler != null) {
                            mHandler.onDataError(flag, message);
                        }
                        obj = baseErrorParser(respData);
                    }
                    // 不需要返回值的时候
                } else if (TYPE_NONE_RETURN == mParserType) {// 不解析内容
                    // The message is read before the flag check; on success it is the result
                    // itself.
                    String message = response.getString("message");
                    LoggerUtil.i(TAG, "TYPE_NONE_RETURN message:" + message);
                    flag = response.getIntValue("flag");
                    if (SUCCESS == flag) {
                        obj = message;
                    } else {
                        mEntryFailed = true;
                        if (mHandler != null) {
                            mHandler.onDataError(flag, message);

                        }
                    }
                } else {
                    // Neither a matching type nor a class was set, so the subclass parses the
                    // first entry's JSON text.
                    obj = parser(response.toString());
                }

            }
        } else {
            // Only reached through a direct call, since onSuccess handles a non-success global
            // flag itself. An empty array sends no callback.
            JSONArray responses = object.getJSONArray("responses");
            if (responses.size() > 0) {
                String string = responses.getJSONObject(0).getString("message");
                if (mHandler != null) {
                    mHandler.onDataError(flag, string);
                }
            }
            obj = baseErrorParser(respData);
        }
        return obj;
    }
}
