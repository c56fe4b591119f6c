/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.NoBodyRequest;

import okhttp3.OkHttpClient;

/**
 * The global settings (client, retries, common headers and params) and the request factories.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;
    private int retryCount = 3;
    private HttpHeaders commonHeaders;
    private HttpParams commonParams;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> NoBodyRequest<T> get(String url) {
        return new NoBodyRequest<>(HttpMethod.GET, url);
    }

    public static <T> NoBodyRequest<T> head(String url) {
        return new NoBodyRequest<>(HttpMethod.HEAD, url);
    }

    public static <T> NoBodyRequest<T> trace(String url) {
        return new NoBodyRequest<>(HttpMethod.TRACE, url);
    }

    public static <T> BodyRequest<T> post(String url) {
        return new BodyRequest<>(HttpMethod.POST, url);
    }

    public static <T> BodyRequest<T> put(String url) {
        return new BodyRequest<>(HttpMethod.PUT, url);
    }

    public static <T> BodyRequest<T> delete(String url) {
        return new BodyRequest<>(HttpMethod.DELETE, url);
    }

    public static <T> BodyRequest<T> patch(String url) {
        return new BodyRequest<>(HttpMethod.PATCH, url);
    }

    public static <T> BodyRequest<T> options(String url) {
        return new BodyRequest<>(HttpMethod.OPTIONS, url);
    }

    /** Nothing here needs the application: there is no cache database. */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** The client set by setOkHttpClient, else a plain one. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    /** Callbacks are delivered through this main-thread handler. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    /** Kept for the callers; nothing is cached, every request goes to the network. */
    public OkGo setCacheMode(CacheMode mode) {
        return this;
    }

    /**
     * The time is ignored in this stub; the real OkGo keeps it as the default time a cached answer
     * stays valid.
     */
    public OkGo setCacheTime(long time) {
        return this;
    }

    /** How often a request that timed out is sent again. */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Headers copied into every request made after they are added. */
    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        if (commonHeaders == null) commonHeaders = new HttpHeaders();
        commonHeaders.put(headers);
        return this;
    }

    /** Params copied into every request made after they are added. */
    public HttpParams getCommonParams() {
        return commonParams;
    }

    public OkGo addCommonParams(HttpParams params) {
        if (commonParams == null) commonParams = new HttpParams();
        commonParams.put(params);
        return this;
    }
}
