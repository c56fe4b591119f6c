/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.convert;

import okhttp3.ResponseBody;

/** The response body as text. */
public class StringConvert implements Converter<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
