/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.exception;

/** The server answered 404 or 5xx. */
public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }
}
