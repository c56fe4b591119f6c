/*
 * Extension helpers that copy key-value pair arrays into a JSON string, OkGo headers or params,
 * and attach a DSL-built upload listener to an upload task.
 */
@file:JvmName("OkGoExtendKt")

package com.ixretor

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okserver.upload.UploadTask

import org.json.JSONObject

fun Array<out Pair<String, Any>>.toJson(): String {
    val json = JSONObject()
    forEach {
        // Each value is stored via toString, so numbers become quoted strings.
        json.put(it.first, it.second.toString())
    }
    return json.toString()
}

fun Array<out Pair<String, Any>>.toHeader(): HttpHeaders {
    val headers = HttpHeaders()
    forEach {
        headers.put(it.first, it.second.toString())
    }
    return headers
}

fun Array<out Pair<String, Any>>.toParam(): HttpParams {
    val params = HttpParams()
    forEach {
        params.put(it.first, it.second.toString())
    }
    return params
}

fun <T> UploadTask<T>.addListener(tag: Any, listener: _UploadListener<T>.() -> Unit)
        : UploadTask<T> {
    // The block runs on the new listener to fill in its callbacks before register.
    val uploadListener = _UploadListener<T>(tag).apply {
        listener.invoke(this)
    }
    return this.register(uploadListener)
}
