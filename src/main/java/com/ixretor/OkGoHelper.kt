package com.ixretor

import android.app.Application
import android.webkit.WebSettings

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.utils.OkLogger

import java.util.concurrent.TimeUnit
import java.util.logging.Level

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * 网络请求初始化
 */
object OkGoHelper {

    /**
     * OkGo网络请求初始化
     */
    fun initOkGo(app: Application, logTag: String = "OkGo", isEnable: Boolean = false) {
        // This only toggles OkLogger output.
        OkLogger.debug(logTag, isEnable)

        val builder = OkHttpClient.Builder()
        // -Dlamp.api=http://127.0.0.1:PORT points every placeholder API host (*.example) at that
        // server (the API stand-in); without it the hosts stay as the code names them.
        System.getProperty("lamp.api")?.toHttpUrl()?.let { api ->
            builder.addInterceptor { chain ->
                val url = chain.request().url
                chain.proceed(if (!url.host.endsWith(".example")) chain.request() else chain.request().newBuilder()
                    .url(url.newBuilder().scheme(api.scheme).host(api.host).port(api.port).build()).build())
            }
        }
        //log相关
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        // The interceptor below is added only when isEnable is set, and at BODY level it logs full
        // request and response bodies.
        if (isEnable) builder.addInterceptor(loggingInterceptor)
        //全局的读取超时时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS)
        //全局的写入超时时间
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS)
        //全局的连接超时时间
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
        //使用数据库保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(CookieJarImpl(DBCookieStore(app)))

        //===========================全局通用配置=============================

        OkGo.getInstance().init(app)
                .setOkHttpClient(builder.build())
                //全局统一设置缓存模式
                .setCacheMode(CacheMode.NO_CACHE)
                //全局统一缓存时间,永不过期
                .setCacheTime(-1)
                //全局统一设置超时重连次数,最差的情况会请求4次(一次原始请求,三次重连请求)
                .setRetryCount(3)
        // This sets the global User-Agent from the device WebView default, and runs after OkGo is
        // initialised.
        HttpHeaders.setUserAgent(WebSettings.getDefaultUserAgent(app))
    }

    /**
     * 设置公共请求头
     */
    fun commonHeaders(action: HttpHeaders.() -> Unit = {}): HttpHeaders {
        // Existing common headers are changed in place, so repeated calls add to them. If none
        // exist, an empty set is registered first and then passed to action.
        return OkGo.getInstance().commonHeaders?.apply(action)
                ?: OkGo.getInstance().addCommonHeaders(HttpHeaders()).commonHeaders.also(action)
    }

    /**
     * 设置公共参数
     */
    fun commonParams(action: (HttpParams) -> Unit = {}): HttpParams {
        // This works the same way as commonHeaders, but for common params.
        return OkGo.getInstance().commonParams?.apply(action)
                ?: OkGo.getInstance().addCommonParams(HttpParams()).commonParams.also(action)
    }
}
