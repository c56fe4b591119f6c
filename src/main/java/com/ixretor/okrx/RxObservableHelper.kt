/*
 * Turns an HTTP method, a URL, an optional body or form parameters and optional headers into an
 * OkGo request, and returns it adapted into an RxJava Observable. Every function follows the same
 * order: a when over HttpMethod picks the OkGo builder and attaches any body, then headers are
 * set, then a converter is installed, and finally adapt wraps the request with ObservableBody. The
 * Str and String variants install StringConvert and yield String, while the generic variants
 * install a JsonConvert chosen from the type or clazz argument. The Text and Json variants take a
 * raw string body, and the unsuffixed variants take HttpParams plus a multipart flag. The object
 * holds no fields, so calls share no state.
 */
package com.ixretor.okrx

import com.ixretor.extend.JsonConvert
import com.ixretor.okrx.adapter.ObservableBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams

import io.reactivex.Observable

import java.lang.reflect.Type

/**
 * Builds OkGo requests and adapts them to RxJava Observables.
 */
object RxObservableHelper {
    /**
     * Sends params as a raw string body via upString on the body-carrying methods; the branches
     * built with OkGo.get attach no body, so params is not sent for them.
     */
    fun requestStrText(
            method: HttpMethod = HttpMethod.POST,
            url: String = "",
            params: String? = null,
            headers: HttpHeaders? = null): Observable<String> {

        // The when is used as an expression over an enum, so it must be exhaustive; adding a
        // constant to HttpMethod stops this from compiling until a branch is added here and in
        // every sibling function.
        val request = when (method) {
            HttpMethod.GET -> {
                OkGo.get(url)
            }
            HttpMethod.POST -> {
                OkGo.post<String>(url).upString(params)
            }
            HttpMethod.PUT -> {
                OkGo.put<String>(url).upString(params)
            }
            HttpMethod.DELETE -> {
                OkGo.delete<String>(url).upString(params)
            }
            HttpMethod.HEAD -> {
                OkGo.get(url)
            }
            HttpMethod.PATCH -> {
                OkGo.patch<String>(url).upString(params)
            }
            HttpMethod.OPTIONS -> {
                OkGo.options<String>(url).upString(params)
            }
            HttpMethod.TRACE -> {
                OkGo.get(url)
            }
        }
        request.headers(headers)
        // StringConvert turns the response body into text, which matches the Observable<String>
        // return type.
        request.converter(StringConvert())
        return request.adapt(ObservableBody())
    }

    /**
     * Same flow as requestStrText, except that upJson sends params as a JSON body rather than as
     * plain text.
     */
    fun requestStrJson(
            method: HttpMethod = HttpMethod.POST,
            url: String = "",
            params: String? = null,
            headers: HttpHeaders? = null): Observable<String> {

        val request = when (method) {
            HttpMethod.GET -> {
                OkGo.get(url)
            }
            HttpMethod.POST -> {
                OkGo.post<String>(url).upJson(params)
            }
            HttpMethod.PUT -> {
                OkGo.put<String>(url).upJson(params)
            }
            HttpMethod.DELETE -> {
                OkGo.delete<String>(url).upJson(params)
            }
            HttpMethod.HEAD -> {
                OkGo.get(url)
            }
            HttpMethod.PATCH -> {
                OkGo.patch<String>(url).upJson(params)
            }
            HttpMethod.OPTIONS -> {
                OkGo.options<String>(url).upJson(params)
            }
            HttpMethod.TRACE -> {
                OkGo.get(url)
            }
        }
        request.headers(headers)
        request.converter(StringConvert())
        return request.adapt(ObservableBody())
    }

    /**
     * Form-style variant: isMultipart reaches only the body-carrying builders, and HEAD and TRACE
     * use their own OkGo builders here rather than OkGo.get.
     */
    fun requestString(
            method: HttpMethod = HttpMethod.POST,
            url: String = "",
            isMultipart: Boolean = false,
            params: HttpParams? = null,
            headers: HttpHeaders? = null): Observable<String> {

        val request = when (method) {
            HttpMethod.GET -> {
                OkGo.get(url)
            }
            HttpMethod.POST -> {
                OkGo.post<String>(url).isMultipart(isMultipart)
            }
            HttpMethod.PUT -> {
                OkGo.put<String>(url).isMultipart(isMultipart)
            }
            HttpMethod.DELETE -> {
                OkGo.delete<String>(url).isMultipart(isMultipart)
            }
            HttpMethod.HEAD -> {
                OkGo.head(url)
            }
            HttpMethod.PATCH -> {
                OkGo.patch<String>(url).isMultipart(isMultipart)
            }
            HttpMethod.OPTIONS -> {
                OkGo.options<String>(url).isMultipart(isMultipart)
            }
            HttpMethod.TRACE -> {
                OkGo.trace(url)
            }
        }
        request.headers(headers)
        // Unlike the string-body variants, params is applied after the builder is chosen and
        // therefore reaches every branch, including GET, HEAD and TRACE.
        request.params(params)
        request.converter(StringConvert())
        return request.adapt(ObservableBody())
    }

    /**
     * Generic counterpart of requestStrText: the body handling is identical, but the response is
     * parsed by JsonConvert into T instead of being returned as text.
     */
    fun <T> requestText(
            method: HttpMethod = HttpMethod.POST,
            url: String = "",
            type: Type? = null,
            clazz: Class<T?>? = null,
            params: String? = null,
            headers: HttpHeaders? = null): Observable<T> {

        val request = when (method) {
            HttpMethod.GET -> {
                OkGo.get(url)
            }
            HttpMethod.POST -> {
                OkGo.post<T>(url).upString(params)
            }
            HttpMethod.PUT -> {
                OkGo.put<T>(url).upString(params)
            }
            HttpMethod.DELETE -> {
                OkGo.delete<T>(url).upString(params)
            }
            HttpMethod.HEAD -> {
                OkGo.get(url)
            }
            HttpMethod.PATCH -> {
                OkGo.patch<T>(url).upString(params)
            }
            HttpMethod.OPTIONS -> {
                OkGo.options<T>(url).upString(params)
            }
            HttpMethod.TRACE -> {
                OkGo.get(url)
            }
        }
        request.headers(headers)

        // Converter choice is ordered. A non-null type wins even when clazz is also given, clazz
        // is used only when type is null, and the no-argument JsonConvert<T>() is used only when
        // both are null. For example, a parameterized list Type together with a non-null clazz
        // selects JsonConvert(type).
        when {
            type != null -> request.converter(JsonConvert(type))
            clazz != null -> request.converter(JsonConvert(clazz))
            else -> request.converter(JsonConvert<T>())
        }
        return request.adapt(ObservableBody())
    }

    /**
     * Same flow as requestText, but the body goes through upJson, and the GET and TRACE branches
     * name T explicitly on OkGo.get.
     */
    fun <T> requestJson(
            method: HttpMethod = HttpMethod.POST,
            url: String = "",
            type: Type? = null,
            clazz: Class<T?>? = null,
            params: String? = null,
            headers: HttpHeaders? = null): Observable<T> {

        val request = when (method) {
            HttpMethod.GET -> {
                OkGo.get<T>(url)
            }
            HttpMethod.POST -> {
                OkGo.post<T>(url).upJson(params)
            }
            HttpMethod.PUT -> {
                OkGo.put<T>(url).upJson(params)
            }
            HttpMethod.DELETE -> {
                OkGo.delete<T>(url).upJson(params)
            }
            HttpMethod.HEAD -> {
                OkGo.get(url)
            }
            HttpMethod.PATCH -> {
                OkGo.patch<T>(url).upJson(params)
            }
            HttpMethod.OPTIONS -> {
                OkGo.options<T>(url).upJson(params)
            }
            HttpMethod.TRACE -> {
                OkGo.get<T>(url)
            }
        }
        request.headers(headers)
        // Same precedence as in requestText: type first, then clazz, then the default JsonConvert.
        when {
            type != null -> request.converter(JsonConvert(type))
            clazz != null -> request.converter(JsonConvert(clazz))
            else -> request.converter(JsonConvert<T>())
        }
        return request.adapt(ObservableBody())
    }

    /**
     * Typed counterpart of requestString: HttpParams and the multipart flag are handled as there,
     * and the response is parsed by JsonConvert into T.
     */
    fun <T> request(
            method: HttpMethod = HttpMethod.POST,
            url: String = "",
            isMultipart: Boolean = false,
            type: Type? = null,
            clazz: Class<T?>? = null,
            params: HttpParams? = null,
            headers: HttpHeaders? = null): Observable<T> {

        val request = when (method) {
            HttpMethod.GET -> {
                OkGo.get<T>(url)
            }
            HttpMethod.POST -> {
                OkGo.post<T>(url).isMultipart(isMultipart)
            }
            HttpMethod.PUT -> {
                OkGo.put<T>(url).isMultipart(isMultipart)
            }
            HttpMethod.DELETE -> {
                OkGo.delete<T>(url).isMultipart(isMultipart)
            }
            HttpMethod.HEAD -> {
                OkGo.head<T>(url)
            }
            HttpMethod.PATCH -> {
                OkGo.patch<T>(url).isMultipart(isMultipart)
            }
            HttpMethod.OPTIONS -> {
                OkGo.options<T>(url).isMultipart(isMultipart)
            }
            HttpMethod.TRACE -> {
                OkGo.trace<T>(url)
            }
        }
        request.headers(headers)
        // As in requestString, params is applied after headers and for every method.
        request.params(params)
        when {
            type != null -> request.converter(JsonConvert(type))
            clazz != null -> request.converter(JsonConvert(clazz))
            else -> request.converter(JsonConvert<T>())
        }
        // The item type the Observable emits comes from the converter installed above, so the
        // caller's T has to agree with the type or clazz passed in.
        return request.adapt(ObservableBody())
    }
}
