/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.cache;

/** Cache policies; requests here always go to the network, which is NO_CACHE. */
public enum CacheMode {
    /**
     * Only NO_CACHE exists in this stub; the real enum also has policies that read a cache.
     */
    NO_CACHE
}
