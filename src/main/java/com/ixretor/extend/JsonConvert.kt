/*
 * Turns an OkHttp response into T with Gson, for OkGo requests that take a Converter; OkGo calls
 * convertResponse once per response.
 */
package com.ixretor.extend

import com.google.gson.Gson
import com.lzy.okgo.convert.Converter

import okhttp3.Response

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Json解析：Gson把返回体转成T
 *
 * The target type is the given type, else the given class, else the type argument of an
 * anonymous subclass (`object : JsonConvert<X>() {}`); with none of them the JSON is read as
 * plain maps and lists. A String target gets the body text as it is.
 */
open class JsonConvert<T> : Converter<T> {

    private var type: Type? = null

    constructor()

    constructor(type: Type) {
        this.type = type
    }

    constructor(clazz: Class<T>) {
        this.type = clazz
    }

    override fun convertResponse(response: Response): T? {
        // A response without a body converts to null rather than throwing.
        val body = response.body ?: return null
        val target = type
                ?: (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0)
                ?: Any::class.java
        // The body is read only once. A String target gets it whole; any other target is streamed
        // into a new Gson, and use closes the reader, and a body that does not fit the target
        // makes Gson throw.
        @Suppress("UNCHECKED_CAST")
        return if (target == String::class.java) body.string() as T
        else body.charStream().use { Gson().fromJson<T>(it, target) }
    }
}
