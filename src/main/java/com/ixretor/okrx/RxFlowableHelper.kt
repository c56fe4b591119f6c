/*
 * Builds OkGo HTTP requests and returns them as RxJava Flowables of the response body. Each
 * function follows the same steps. It picks the OkGo request for the given HTTP method, attaches
 * headers, then adds either form params or a raw string body. It then sets a converter and adapts
 * the request through FlowableBody. The generic functions decode the response with JacksonConvert
 * into T, and the String functions use StringConvert. Form functions send HttpParams, optionally
 * multipart, while the Json and Text functions send one string body.
 */
package com.ixretor.okrx

import com.ixretor.extend.jackson.JacksonConvert
import com.ixretor.okrx.adapter.FlowableBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.base.Request
import io.reactivex.Flowable

object RxFlowableHelper {
    fun <T> request(method: HttpMethod = HttpMethod.POST,
                    url: String = "",
                    isMultipart: Boolean = false,
                    clazz: Class<T>? = null,
                    params: HttpParams? = null,
                    headers: HttpHeaders? = null): Flowable<T> {
        // This `when` is used as an expression with no `else`, so it must cover every HttpMethod
        // value. GET, HEAD and TRACE get no isMultipart call, since OkGo gives these methods
        // request types without that option.
        val request: Request<T, *> = when (method) {
            HttpMethod.GET -> OkGo.get(url)
            HttpMethod.POST -> OkGo.post<T>(url).isMultipart(isMultipart)
            HttpMethod.PUT -> OkGo.put<T>(url).isMultipart(isMultipart)
            HttpMethod.DELETE -> OkGo.delete<T>(url).isMultipart(isMultipart)
            HttpMethod.HEAD -> OkGo.head(url)
            HttpMethod.PATCH -> OkGo.patch<T>(url).isMultipart(isMultipart)
            HttpMethod.OPTIONS -> OkGo.options<T>(url).isMultipart(isMultipart)
            HttpMethod.TRACE -> OkGo.trace(url)
        }
        request.headers(headers)
        request.params(params)
        // With a class, JacksonConvert decodes into that class. Without one, an anonymous
        // JacksonConvert subclass is built with no class argument.
        if (clazz != null) request.converter(JacksonConvert(clazz))
        else request.converter(object : JacksonConvert<T>() {})
        // The result of adapt is cast to Flowable<T>, and this cast is unchecked.
        return request.adapt(FlowableBody()) as Flowable<T>
    }

    fun <T> requestJson(method: HttpMethod = HttpMethod.POST,
                        url: String = "",
                        clazz: Class<T>? = null,
                        params: String? = null,
                        headers: HttpHeaders? = null): Flowable<T> {
        // Only methods with a branch here get a JSON body. GET, HEAD and TRACE fall to `else` and
        // are sent as a plain GET without params. For example, method = HEAD with params "{}"
        // issues a GET with no body.
        val request: Request<T, *> = when (method) {
            HttpMethod.POST -> OkGo.post<T>(url).upJson(params)
            HttpMethod.PUT -> OkGo.put<T>(url).upJson(params)
            HttpMethod.DELETE -> OkGo.delete<T>(url).upJson(params)
            HttpMethod.PATCH -> OkGo.patch<T>(url).upJson(params)
            HttpMethod.OPTIONS -> OkGo.options<T>(url).upJson(params)
            else -> OkGo.get(url)
        }
        // Unlike request, no HttpParams are attached, so the JSON string is the only payload.
        request.headers(headers)
        if (clazz != null) request.converter(JacksonConvert(clazz))
        else request.converter(object : JacksonConvert<T>() {})
        return request.adapt(FlowableBody()) as Flowable<T>
    }

    fun <T> requestText(method: HttpMethod = HttpMethod.POST,
                        url: String = "",
                        clazz: Class<T>? = null,
                        params: String? = null,
                        headers: HttpHeaders? = null): Flowable<T> {
        // upString sends params as a text body, whereas requestJson uses upJson to send it as
        // JSON. Methods without a branch become a bodiless GET, as in requestJson.
        val request: Request<T, *> = when (method) {
            HttpMethod.POST -> OkGo.post<T>(url).upString(params)
            HttpMethod.PUT -> OkGo.put<T>(url).upString(params)
            HttpMethod.DELETE -> OkGo.delete<T>(url).upString(params)
            HttpMethod.PATCH -> OkGo.patch<T>(url).upString(params)
            HttpMethod.OPTIONS -> OkGo.options<T>(url).upString(params)
            else -> OkGo.get(url)
        }
        request.headers(headers)
        if (clazz != null) request.converter(JacksonConvert(clazz))
        else request.converter(object : JacksonConvert<T>() {})
        return request.adapt(FlowableBody()) as Flowable<T>
    }

    /**
     * This builds the same request as the generic form version, but returns the raw response text
     * through StringConvert instead of a Jackson-decoded object.
     */
    fun requestString(method: HttpMethod = HttpMethod.POST,
                      url: String = "",
                      isMultipart: Boolean = false,
                      params: HttpParams? = null,
                      headers: HttpHeaders? = null): Flowable<String> {
        val request: Request<String, *> = when (method) {
            HttpMethod.GET -> OkGo.get(url)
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
        // StringConvert replaces the Jackson step, so no class or type argument is needed here.
        request.converter(StringConvert())
        return request.adapt(FlowableBody()) as Flowable<String>
    }

    fun requestStrJson(method: HttpMethod = HttpMethod.POST,
                       url: String = "",
                       params: String? = null,
                       headers: HttpHeaders? = null): Flowable<String> {
        // This is the JSON-body counterpart of requestString, with the same fallback: any method
        // without a branch becomes a GET that drops params.
        val request: Request<String, *> = when (method) {
            HttpMethod.POST -> OkGo.post<String>(url).upJson(params)
            HttpMethod.PUT -> OkGo.put<String>(url).upJson(params)
            HttpMethod.DELETE -> OkGo.delete<String>(url).upJson(params)
            HttpMethod.PATCH -> OkGo.patch<String>(url).upJson(params)
            HttpMethod.OPTIONS -> OkGo.options<String>(url).upJson(params)
            else -> OkGo.get(url)
        }
        request.headers(headers)
        request.converter(StringConvert())
        return request.adapt(FlowableBody()) as Flowable<String>
    }

    /**
     * This is the text-body counterpart of requestString. It uses upString for the five methods
     * that carry a body and a bodiless GET for the rest.
     */
    fun requestStrText(method: HttpMethod = HttpMethod.POST,
                       url: String = "",
                       params: String? = null,
                       headers: HttpHeaders? = null): Flowable<String> {
        val request: Request<String, *> = when (method) {
            HttpMethod.POST -> OkGo.post<String>(url).upString(params)
            HttpMethod.PUT -> OkGo.put<String>(url).upString(params)
            HttpMethod.DELETE -> OkGo.delete<String>(url).upString(params)
            HttpMethod.PATCH -> OkGo.patch<String>(url).upString(params)
            HttpMethod.OPTIONS -> OkGo.options<String>(url).upString(params)
            else -> OkGo.get(url)
        }
        request.headers(headers)
        // The response is read as a String, so any parsing is left to the subscriber of the
        // returned Flowable.
        request.converter(StringConvert())
        return request.adapt(FlowableBody()) as Flowable<String>
    }
}
