package com.quanora.bussiness.http.base;

import org.apache.http.Header;

/**
 * <p>
 * 网络请求回调接口
 * 
 */
public interface IHttpResponseHandler<T> {
    public static int SUCCEED = 200;
    public static int FAILED = 404;
    public static int DATAERROR = 0;

    /**
     * 请求开始
     */
    void onStart();

    /**
     * 请求失败，有可能是网络未连接,或者服务器的返回不正确
     * 
     * @param errorCode
     * @param message
     */
    void onError(int errorCode, String message);

    /**
     * 返回数据错误
     * 
     * @param errorCode
     *            错误码
     * @param errorMessage
     *            错误信息
     */
    void onDataError(int errorCode, Object errorMessage);

    /**
     * obj may be a List, a mapped object, a message String, the subclass parser's result, or null,
     * depending on the parser type.
     */
    void onSuccess(int statusCode, Header[] headers, T obj);

    void onFinish();

}
