/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/** Request headers in the order put; a later put of the same key replaces the value. */
public class HttpHeaders {
    public static final String HEAD_KEY_USER_AGENT = "User-Agent";

    private static String userAgent;

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    /** The User-Agent sent by every request that sets none of its own. */
    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    /**
     * In this stub it stays null until it is set; the real getUserAgent builds a default from the
     * device and its locale.
     */
    public static String getUserAgent() {
        return userAgent;
    }
}
