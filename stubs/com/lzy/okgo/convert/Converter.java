/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.convert;

/** Turns an HTTP response into the request's result; runs off the main thread. */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
