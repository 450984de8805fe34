/*
 * Sends the app's HTTP calls through one static AsyncHttpClient, so every request shares its
 * settings and cookie store. Tasks post their XML body with postWithXML as text/xml in UTF-8, or
 * use post and get with request parameters. cancelRequest cancels only the requests that were
 * started with the same Context, and post passes no Context.
 */
package com.quanora.bussiness.http.base;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * One shared AsyncHttpClient for all tasks; its cookie store keeps the login session.
 */
public class BaseRequest {

    private static final String CONTENT_TYPE_XML = "text/xml; charset=utf-8";

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // The store is set once, in the static initializer, before any request can run;
        // BasicCookieStore holds cookies in memory only, so it is empty again after the process
        // restarts.
        client.setCookieStore(new BasicCookieStore());
    }

    /**
     * A null xml (the task failed to build it) goes out as an empty body.
     */
    public static void postWithXML(Context context, String url, String xml, AsyncHttpResponseHandler handler) {
        try {
            StringEntity entity = new StringEntity(xml == null ? "" : xml, "UTF-8");
            client.post(context, url, entity, CONTENT_TYPE_XML, handler);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run; if it did, no
            // request would be sent and the handler would get no callback.
            e.printStackTrace();
        }
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(context, url, params, handler);
    }

    /**
     * The flag is handed straight to the client's cancel, so true can also stop requests already
     * running.
     */
    public static void cancelRequest(Context context, boolean mayInterruptIfRunning) {
        client.cancelRequests(context, mayInterruptIfRunning);
    }
}
