/*
 * Stand-in for OkGo 3 (com.lzy.okgo), not served here: written from the callers' use, real HTTP
 * through OkHttp.
 */
package com.lzy.okgo.adapter;

/** Turns a request's Call into another type, e.g. an Rx stream (see Request.adapt). */
public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
