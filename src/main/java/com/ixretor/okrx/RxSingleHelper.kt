/*
 * Wraps OkGo request building so each call returns an RxJava Single of the response. Every method
 * follows the same order: pick the OkGo request by HTTP method, attach the body or form params and
 * the headers, set a converter, then adapt the request through SingleBody. The generic methods
 * convert with JsonConvert, built from an optional Type or Class, while the String methods use
 * StringConvert. The Json and Text variants send one raw string body and map any method without a
 * body builder to GET.
 */
package com.ixretor.okrx

import com.ixretor.extend.JsonConvert
import com.ixretor.okrx.adapter.SingleBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.base.Request
import io.reactivex.Single
import java.lang.reflect.Type

object RxSingleHelper {
    /**
     * 请求url
     * @param method 请求Method
     * @param url 请求链接
     * @param params 请求参数
     * @param headers 请求头
     */
    fun <T> request(
        method: HttpMethod = HttpMethod.POST,
        url: String = "",
        isMultipart: Boolean = false,
        type: Type? = null,
        clazz: Class<T>? = null,
        params: HttpParams? = null,
        headers: HttpHeaders? = null

    ): Single<T> {
        // The when covers every HttpMethod constant, so it needs no else; isMultipart is set only
        // for the five methods that can carry a body, while GET, HEAD and TRACE ignore that flag.
        val request = when (method) {
            HttpMethod.GET -> OkGo.get<T>(url)
            HttpMethod.POST -> OkGo.post<T>(url).isMultipart(isMultipart)
            HttpMethod.PUT -> OkGo.put<T>(url).isMultipart(isMultipart)
            HttpMethod.DELETE -> OkGo.delete<T>(url).isMultipart(isMultipart)
            HttpMethod.HEAD -> OkGo.head(url)
            HttpMethod.PATCH -> OkGo.patch<T>(url).isMultipart(isMultipart)
            HttpMethod.OPTIONS -> OkGo.options<T>(url).isMultipart(isMultipart)
            HttpMethod.TRACE -> OkGo.trace(url)
        }
        // Headers and form params are applied after the branch, so every method, GET included,
        // receives them.
        request.headers(headers)
        request.params(params)
        // An explicit Type takes precedence over clazz: if both are given, for example a list Type
        // and Foo::class.java, only JsonConvert(type) is used; if neither is given, the
        // no-argument JsonConvert is set.
        when {
            type != null -> request.converter(JsonConvert(type))
            clazz != null -> request.converter(JsonConvert(clazz))
            else ->  request.converter(JsonConvert())
        }
        // SingleBody adapts the prepared request into the returned value, which is cast to
        // Single<T> to match the converter's T.
        return request.adapt(SingleBody<T>()) as Single<T>
    }

    /**
     * 请求url
     * @param method 请求Method
     * @param url 请求链接
     * @param params 请求参数
     * @param headers 请求头
     */
    fun <T> requestJson(
        method: HttpMethod = HttpMethod.POST,
        url: String = "",
        type: Type? = null,
        clazz: Class<T>? = null,
        params: String? = null,
        headers: HttpHeaders? = null
    ): Single<T> {
        // The JSON string becomes the body only for POST, PUT, DELETE, PATCH and OPTIONS; GET,
        // HEAD and TRACE all fall to the else branch and build a plain GET, so params is dropped
        // for them.
        val request = when (method) {
            HttpMethod.POST -> OkGo.post<T>(url).upJson(params)
            HttpMethod.PUT -> OkGo.put<T>(url).upJson(params)
            HttpMethod.DELETE -> OkGo.delete<T>(url).upJson(params)
            HttpMethod.PATCH -> OkGo.patch<T>(url).upJson(params)
            HttpMethod.OPTIONS -> OkGo.options<T>(url).upJson(params)
            else -> OkGo.get<T>(url)
        }
        // There is no request.params call here, so the JSON body set above is the only payload.
        request.headers(headers)
        // Converter precedence is the same as in request: type, then clazz, then the default
        // JsonConvert.
        when {
            type != null -> request.converter(JsonConvert(type))
            clazz != null -> request.converter(JsonConvert(clazz))
            else ->  request.converter(JsonConvert())
        }
        return request.adapt(SingleBody<T>()) as Single<T>
    }

    /**
     * 请求url
     * @param method 请求Method
     * @param url 请求链接
     * @param params 请求参数
     * @param headers 请求头
     */
    fun <T> requestText(
        method: HttpMethod = HttpMethod.POST,
        url: String = "",
        type: Type? = null,
        clazz: Class<T>? = null,
        params: String? = null,
        headers: HttpHeaders? = null
    ): Single<T> {
        // Like requestJson, but upString sends params as a raw text body; methods without a body
        // builder again become a GET with no body.
        val request = when (method) {
            HttpMethod.POST -> OkGo.post<T>(url).upString(params)
            HttpMethod.PUT -> OkGo.put<T>(url).upString(params)
            HttpMethod.DELETE -> OkGo.delete<T>(url).upString(params)
            HttpMethod.PATCH -> OkGo.patch<T>(url).upString(params)
            HttpMethod.OPTIONS -> OkGo.options<T>(url).upString(params)
            else -> OkGo.get<T>(url)
        }
        request.headers(headers)
        when {
            type != null -> request.converter(JsonConvert(type))
            clazz != null -> request.converter(JsonConvert(clazz))
            else ->  request.converter(JsonConvert())
        }
        return request.adapt(SingleBody<T>()) as Single<T>
    }

    /**
     * 请求url
     * @param method 请求Method
     * @param url 请求链接
     * @param params 请求参数
     * @param headers 请求头
     */
    fun requestString(
        method: HttpMethod = HttpMethod.POST,
        url: String = "",
        isMultipart: Boolean = false,
        params: HttpParams? = null,
        headers: HttpHeaders? = null

    ): Single<String> {
        // Uses the same method mapping as request, with multipart only on body-capable methods,
        // but the result type is fixed to String.
        val request = when (method) {
            HttpMethod.GET -> OkGo.get<String>(url)
            HttpMethod.POST -> OkGo.post<String>(url).isMultipart(isMultipart)
            HttpMethod.PUT -> OkGo.put<String>(url).isMultipart(isMultipart)
            HttpMethod.DELETE -> OkGo.delete<String>(url).isMultipart(isMultipart)
            HttpMethod.HEAD -> OkGo.head(url)
            HttpMethod.PATCH -> OkGo.patch<String>(url).isMultipart(isMultipart)
            HttpMethod.OPTIONS -> OkGo.options<String>(url).isMultipart(isMultipart)
            HttpMethod.TRACE -> OkGo.trace(url)
        }
        request.headers(headers)
        request.params(params)
        // StringConvert yields the response body as text, so no Type or Class is needed.
        request.converter(StringConvert())
        return request.adapt(SingleBody<String>()) as Single<String>
    }

    /**
     * 请求url
     * @param method 请求Method
     * @param url 请求链接
     * @param params 请求参数
     * @param headers 请求头
     */
    fun requestStrJson(
        method: HttpMethod = HttpMethod.POST,
        url: String = "",
        params: String? = null,
        headers: HttpHeaders? = null
    ): Single<String> {
        // Uses the same mapping as requestJson: a JSON body for the five body-capable methods, and
        // a plain GET otherwise.
        val request = when (method) {
            HttpMethod.POST -> OkGo.post<String>(url).upJson(params)
            HttpMethod.PUT -> OkGo.put<String>(url).upJson(params)
            HttpMethod.DELETE -> OkGo.delete<String>(url).upJson(params)
            HttpMethod.PATCH -> OkGo.patch<String>(url).upJson(params)
            HttpMethod.OPTIONS -> OkGo.options<String>(url).upJson(params)
            else -> OkGo.get<String>(url)
        }
        request.headers(headers)
        request.converter(StringConvert())
        return request.adapt(SingleBody<String>()) as Single<String>
    }

    /**
     * 请求url
     * @param method 请求Method
     * @param url 请求链接
     * @param params 请求参数
     * @param headers 请求头
     */
    fun requestStrText(
        method: HttpMethod = HttpMethod.POST,
        url: String = "",
        params: String? = null,
        headers: HttpHeaders? = null
    ): Single<String> {
        // Uses the same mapping as requestText with a String result; HEAD, TRACE and GET all
        // become a GET with no body.
        val request = when (method) {
            HttpMethod.POST -> OkGo.post<String>(url).upString(params)
            HttpMethod.PUT -> OkGo.put<String>(url).upString(params)
            HttpMethod.DELETE -> OkGo.delete<String>(url).upString(params)
            HttpMethod.PATCH -> OkGo.patch<String>(url).upString(params)
            HttpMethod.OPTIONS -> OkGo.options<String>(url).upString(params)
            else -> OkGo.get<String>(url)
        }
        request.headers(headers)
        request.converter(StringConvert())
        return request.adapt(SingleBody<String>()) as Single<String>
    }
}
