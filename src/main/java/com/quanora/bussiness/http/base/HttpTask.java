/*
 * Posts an XML request body, supplied by the subclass's getXml, to the base server URL and turns
 * the JSON reply into calls on an IHttpResponseHandler. A reply carries a "global" object with a
 * flag and a "responses" array. The shared AsyncHttpResponseHandler checks the global flag, then
 * baseParser reads the first entry according to the type and class set by setParserType.
 * mEntryFailed joins the two: once baseParser has sent onDataError for a failed entry, onSuccess
 * is skipped. The callback and parser type are read when the reply arrives, so set them before
 * doPost.
 */
package com.quanora.bussiness.http.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quanora.bussiness.config.Constant;
import com.quanora.bussiness.http.ServerUrl;
import com.quanora.bussiness.utils.LoggerUtil;

import org.apache.http.Header;

public abstract class HttpTask<T> {
    /**
     * Flag value meaning success, both in "global" and in each response entry; any other value is
     * reported through onDataError.
     */
    protected static final int SUCCESS = 1;
    protected int start = 0;
    protected int limit = Constant.ONE_PAGE_SIZE;
    public static final String FLAG_SUCCESS = "success";
    private static final String TAG = "HttpTask";

    /**
     * Static, so every task posts to the same address unless a subclass overrides getUrl.
     */
    private static String url = ServerUrl.BASE_SERVER_URL;
    protected IHttpResponseHandler mHandler;
    /**
     * Parser types chosen by setParserType; any value other than these three sends the first entry
     * to the subclass's parser.
     */
    public static int TYPE_OBJ_LIST = 1;
    public static int TYPE_OBJ = 2;
    public static int TYPE_NONE_RETURN = 3;
    private int mParserType = TYPE_OBJ_LIST;
    /**
     * Target class for fastjson; while null, the list and single-object types fall through to
     * parser().
     */
    public Class mClazz;
    /**
     * Set by baseParser when the first response entry reports a failure; onDataError has then been
     * sent, so onSuccess is not.
     */
    private boolean mEntryFailed;

    /**
     * One handler instance per task; each callback reads mHandler at the moment it fires, so it
     * can be replaced between requests.
     */
    protected AsyncHttpResponseHandler mAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onStart() {
            if (mHandler != null)
                mHandler.onStart();
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            LoggerUtil.i(TAG, "onSuccess responseBody:" + new String(responseBody));
            try {
                String resp = new String(responseBody);
                // The global flag is parsed here and again inside baseParser; any parse failure on
                // the way drops into the catch below.
                JSONObject object = JSONObject.parseObject(resp);
                String global = object.getString("global");
                JSONObject objectJson = JSONObject.parseObject(global);
                int flag = objectJson.getIntValue("flag");

                if (flag == SUCCESS) {
                    // baseParser may itself call onDataError for a failed first entry and set
                    // mEntryFailed.
                    Object obj = baseParser(responseBody);
                    LoggerUtil.i(TAG, " if not handler null  mHandler:" + mHandler);
                    // Without this return the handler would get both onDataError and onSuccess for
                    // the same reply.
                    if (mEntryFailed) {
                        return;
                    }
                    if (mHandler != null) {

                        mHandler.onSuccess(statusCode, headers, obj);
                    } else {
                        LoggerUtil.i(TAG, "onSuccess mHandler==null");
                    }
                } else {
                    // If "responses" is missing or empty, the resulting exception is caught and
                    // the handler gets onDataError(-1, ...) instead of the server's message.
                    JSONArray responses = object.getJSONArray("responses");
                    String message = responses.getJSONObject(0).getString("message");
                    LoggerUtil.e(TAG, "onSuccess error message:" + message);
                    if (mHandler != null) {

                        mHandler.onDataError(flag, message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (mHandler != null) {

                    // -1 marks a parse or runtime failure. Exceptions thrown by the handler's own
                    // onSuccess also land here, since that call sits inside the try.
                    mHandler.onDataError(-1, e.toString());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // With a body, the body text becomes the onError message. Without one, a fixed message
            // is sent.
            if (responseBody != null && responseBody.length > 0) {
                String content = new String(responseBody);
                LoggerUtil.i(TAG, "onFailure content:" + content + "  statusCode:" + statusCode);

                error.printStackTrace();
                // Keeps the text before the first colon, e.g. "java.net.SocketTimeoutException:
                // timed out" gives "java.net.SocketTimeoutException". It only picks a log line;
                // onError is sent either way.
                String errorStr = error.toString().split(":")[0];
                if ("java.net.SocketTimeoutException".equals(errorStr)) {

                    LoggerUtil.e(TAG, "onFailure : server error");
                } else if ("org.apache.http.conn.HttpHostConnectException".equals(errorStr)) {
                    LoggerUtil.e(TAG, "onFailure : netWork error");

                }
                if (mHandler != null) {
                    mHandler.onError(statusCode, content);
                } }else {

                     if (mHandler != null) {
                          mHandler.onError(statusCode, "不能连接到服务器");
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
     * Full XML request body; it is built at the moment doPost runs.
     */
    abstract protected String getXml();

    /**
     * Fallback parser; it receives the first response entry as JSON text, and its result is passed
     * to onSuccess.
     */
    abstract protected Object parser(String resp);

    /**
     * @return the url
     */
    protected String getUrl() {
        return url;
    }

    public void setCallBack(IHttpResponseHandler handler) {
        LoggerUtil.i(TAG, "setCallBack handler:" + handler);
        mHandler = handler;
    }

    public void setParserType(int type, Class clazz) {
        this.mParserType = type;
        this.mClazz = clazz;
    }

    public void setParserType(int type) {
        this.mParserType = type;
    }

    public void setParserType(Class clazz) {

        this.mClazz = clazz;
    }

    /**
     * getXml runs now, so the request reflects the subclass's state at this call.
     */
    public void doPost(Context context) {
        BaseRequest.postWithXML(context, getUrl(), getXml(), mAsyncHttpResponseHandler);
    }

    /**
     * 异常解析
     * 
     * @param respData
     * @return
     */
    protected Object baseErrorParser(byte[] respData) {
        // Its return value becomes baseParser's result on the failure paths. The base version
        // yields null.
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
        // Reset on each parse so a failure in an earlier reply does not suppress onSuccess for
        // this one.
        mEntryFailed = false;
        String resp = new String(respData);
        JSONObject object = JSONObject.parseObject(resp);

        String global = object.getString("global");
        JSONObject objectJson = JSONObject.parseObject(global);
        int flag = objectJson.getIntValue("flag");

        if (SUCCESS == flag) {

            JSONArray responses = object.getJSONArray("responses");
            // With an empty array obj stays null, and onSuccess is still called with null.
            if (responses.size() > 0) {
                JSONObject response = responses.getJSONObject(0);
                // 如果list集合不为空，并且解析类型是array
                if (mParserType == TYPE_OBJ_LIST && mClazz != null) {
                    // The entry's own flag replaces the global one from here on.
                    flag = response.getIntValue("flag");
                    if (SUCCESS == flag) {
                        String items = response.getString("items");
                        // "items" must be a JSON array string, e.g. "[{..},{..}]" yields a List of
                        // two mClazz objects.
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
                    LoggerUtil.i(TAG, "parser  flag:" + flag);
                    if (SUCCESS == flag) {
                        // Here the whole entry object, not its "items" field, is mapped onto
                        // mClazz.
                        obj = JSON.parseObject(response.toString(), mClazz);
                        LoggerUtil.i(TAG, "parser obj:" + obj);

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
                    // On success the entry's message string itself is the result handed to
                    // onSuccess.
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
                    obj = parser(response.toString());
                }

            }
        } else {
            // Only reached when baseParser is called with a non-success global flag; onSuccess
            // above handles that case before calling it. An empty array sends no onDataError, and
            // mEntryFailed stays false.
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
