/*
 * Turns an OkHttp response into T with Jackson, for OkGo requests that take a Converter; a
 * response without a body gives null.
 */
package com.ixretor.extend.jackson

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.lzy.okgo.convert.Converter

import okhttp3.Response

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Json解析：Jackson把返回体转成T
 *
 * Picks the target type as JsonConvert does (given type, else the type argument of an anonymous
 * subclass, else plain maps and lists); fields the class does not have are skipped.
 */
open class JacksonConvert<T> : Converter<T> {

    private var type: Type? = null

    constructor()

    constructor(type: Type) {
        this.type = type
    }

    override fun convertResponse(response: Response): T? {
        val body = response.body ?: return null
        val target = type
                ?: (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.get(0)
                ?: Any::class.java
        // A fresh mapper is built for each response, so no configuration or cache carries over
        // between calls.
        val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        @Suppress("UNCHECKED_CAST")
        return if (target == String::class.java) body.string() as T
        else body.charStream().use { mapper.readValue(it, mapper.typeFactory.constructType(target)) }
    }
}
