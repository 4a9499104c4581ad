/*
 * Sends POST requests through one shared OkHttpClient, either with the parameters as a form body
 * or with them in the query string. Both paths turn each value into text with String.valueOf, so a
 * null value goes out as "null". Both enqueue the call, so the Callback runs later on OkHttp's own
 * threads, never on the caller's.
 */
package com.solnevik.core.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {
    private static HttpUtil sInstance;
    /**
     * One client for every request, so its connection pool and threads are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    /**
     * 参数放在表单中提交
     */
    public void postNew(String url, Map<String, Object> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /**
     * 参数拼在地址的查询串中提交
     */
    public void post(String url, Map<String, Object> params, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException when the address is not a well-formed http
        // or https URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // OkHttp refuses a POST with no body, so an empty body with no media type is attached
        // while the parameters travel in the URL.
        enqueue(new Request.Builder().url(builder.build()).post(RequestBody.create(null, new byte[0])).build(), callback);
    }

    private void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }
}
