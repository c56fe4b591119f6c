/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpMethod;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/** GET, HEAD and TRACE: the params go into the url's query. */
public class NoBodyRequest<T> extends Request<T, NoBodyRequest<T>> {

    public NoBodyRequest(HttpMethod method, String url) {
        super(method, url);
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }

    @Override
    protected String generateUrl() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            // A key already in the url's query is replaced here, while OkGo appends the params to
            // the url.
            builder.setQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
