/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * The fluent request builder: url, method, headers and params (the common ones of OkGo first),
 * the converter of the answer. It is sent by execute(callback) or through adapt(adapter).
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final HttpMethod method;
    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected Converter<T> converter;

    protected Request(HttpMethod method, String url) {
        this.method = method;
        this.url = url;
        headers.put(OkGo.getInstance().getCommonHeaders());
        params.put(OkGo.getInstance().getCommonParams());
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** Hands a Call of this request to the adapter (the Rx adapters run it on subscription). */
    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new Call<>(this));
    }

    /** Sends the request now; the callback converts the answer and hears of it on the main thread. */
    public void execute(AbsCallback<T> callback) {
        new Call<>(this).execute(callback);
    }

    /** The body to send, or null for none. */
    public abstract RequestBody generateRequestBody();

    protected String generateUrl() {
        return url;
    }

    /** The OkHttp request: url, headers (and the common User-Agent unless set), method and body. */
    public okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(generateUrl());
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Only User-Agent is added by default; OkGo's Request also adds Accept-Language from the
        // locale and has setters for tag, cacheMode and retryCount, none of which exist here.
        String userAgent = HttpHeaders.getUserAgent();
        if (userAgent != null && !headers.headersMap.containsKey(HttpHeaders.HEAD_KEY_USER_AGENT)) {
            builder.header(HttpHeaders.HEAD_KEY_USER_AGENT, userAgent);
        }
        return builder.method(method.name(), generateRequestBody()).build();
    }
}
