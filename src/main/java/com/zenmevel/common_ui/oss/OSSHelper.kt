/*
 * Uploads local images to an OSS bucket through an OSSClient held by one lazily created shared
 * instance. One of the two init methods must run first and set mClient: initOSS builds it after a
 * short delay with a credential provider pointed at the server URL, and initOSSHand first POSTs to
 * that URL and builds it from the returned STS fields. uploadSingleImage and uploadImages both
 * check mClient, build a dated object key per path, run the blocking putObject inside an Rx chain
 * and report through the caller's callbacks. Each result gets the public URL stored under the
 * "url" response header.
 */
package com.zenmevel.common_ui.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.ixretor.okrx.adapter.SingleBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.utils.OkLogger
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common_ui.utils.applyObservableSchedulers
import com.zenmevel.common_ui.utils.applySchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 描述: oss 操作说明
 **/

class OSSHelper private constructor() {

    companion object {
        private var instance: OSSHelper? = null
            get() {
                // Created on first read, so manager below never sees null through this getter.
                if (field == null) field = OSSHelper()
                return field
            }

        @JvmStatic
        val manager: OSSHelper
            get() = instance!!
    }

    /**
     * Written by either init method and only read by the upload methods, which throw while it is
     * still null.
     */
    private var mClient: OSSClient? = null

    /**
     * 初始化oss
     */
    fun initOSS(
        context: Context,
        endpoint: String = "https://oss-cn-beijing.aliyuncs.com",
        server: String = "https://api.sample-host.example/weex/member/oss/sts.jhtml",
        connect: Int = 15000,
        socket: Int = 15000,
        max: Int = 5,
        error: Int = 2
    ) {
        OSSLog.enableLog()
        // The client is built only when this 100 ms timer fires on the io scheduler, so an upload
        // called straight after initOSS can still hit the not-initialized check.
        Completable.timer(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                // 自定义OSSAuthCredentialsProvider
                val credential = OSSAuthCredentialsProvider(server)
                val conf = ClientConfiguration().apply {
                    // 连接超时，默认15秒。
                    connectionTimeout = connect
                    // Socket超时，默认15秒。
                    socketTimeout = socket
                    // 最大并发请求数，默认5个。
                    maxConcurrentRequest = max
                    // 失败后最大重试次数，默认2次。
                    maxErrorRetry = error
                }
                mClient = OSSClient(context, endpoint, credential, conf)
            }
    }

    /**
     * 初始化oss
     */
    fun initOSSHand(
        context: Context,
        endpoint: String = "https://oss-cn-beijing.aliyuncs.com",
        server: String = "https://api.sample-host.example/weex/member/oss/sts.jhtml",
        connect: Int = 15000,
        socket: Int = 15000,
        max: Int = 5,
        error: Int = 2,
        onFinish: (Boolean) -> Unit = {}
    ) {
        // The response body is read as a string and parsed as JSON in the map below; a network or
        // parse failure goes to onError and reports false.
        OkGo.post<String>(server)
            .converter(StringConvert())
            .adapt(SingleBody<String>())
            .observeOn(Schedulers.io())
            .map {
                val json = JSONObject(it)
                // If any of the three keys is missing, no client is built and mClient keeps
                // whatever value it had before.
                if (
                    json.has("AccessKeyId") &&
                    json.has("AccessKeySecret") &&
                    json.has("SecurityToken")
                ) {
                    OSSLog.enableLog()
                    val credential = OSSStsTokenCredentialProvider(
                        json.optString("AccessKeyId"),
                        json.optString("AccessKeySecret"),
                        json.optString("SecurityToken")
                    )
                    val conf = ClientConfiguration().apply {
                        // 连接超时，默认15秒。
                        connectionTimeout = connect
                        // Socket超时，默认15秒。
                        socketTimeout = socket
                        // 最大并发请求数，默认5个。
                        maxConcurrentRequest = max
                        // 失败后最大重试次数，默认2次。
                        maxErrorRetry = error
                    }
                    mClient = OSSClient(context, endpoint, credential, conf)
                }
                // True whenever a client exists, including one left by an earlier init, even if
                // this response lacked the keys.
                mClient != null
            }
            .compose(applySchedulers())
            .subscribeBy(
                onSuccess = onFinish,
                onError = {
                    OkLogger.e(it.message)
                    onFinish(false)
                }
            )
    }

    /**
     * 上传单张图片
     *
     * @param prefix: 目录前缀，例：avatar、house、livestock 等
     * @param path: 本地路径
     * @param onBefore: 请求前或开始上传前
     * @param onAfter：请求结束或者上传结束
     * @param onProgress: 上传进度
     * @param onSuccess: 返回上传结果
     * @param onError: 上传错误
     *
     */
    fun uploadSingleImage(
        prefix: String = "",
        path: String = "",
        onBefore: () -> Unit = {},
        onAfter: () -> Unit = {},
        onProgress: (request: PutObjectRequest, currentSize: Long, totalSize: Long) -> Unit = { _, _, _ -> },
        onSuccess: (PutObjectResult) -> Unit = {},
        onError: (e: Exception) -> Unit = {}
    ) {
        // These checks throw on the calling thread before the chain starts, so onBefore, onAfter
        // and onError are not called.
        if (mClient == null)
            throw IllegalArgumentException("OSSClient is not initialized, please call the init method first!")
        if (path.isEmpty()) throw IllegalArgumentException("path cannot be empty!")
        // putObject blocks inside this map, so the thread it runs on depends on the schedulers
        // composed in by applySchedulers.
        Single.just(path)
            .map {
                // 获取当前日期目录
                val nowTime = TimeHelper.getInstance().getNowTime("yyyy-MM/dd/")
                // 获取文件名
                val fileName = "picture_${System.currentTimeMillis()}.jpg"
                // With prefix "avatar" the key is "upload/avatar/" + date directory +
                // "picture_<millis>.jpg"; with an empty prefix the "avatar/" segment is dropped.
                val objectKey = "upload/${if (prefix.isNotEmpty()) "$prefix/" else ""}${nowTime}${fileName}"
                val put = PutObjectRequest("sample-bucket", objectKey, it)
                put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                    onProgress(request, currentSize, totalSize)
                }

                // putObject blocks until the upload ends. ClientException and ServiceException are
                // logged here and rethrown, so they reach the error consumer below like other throwables.
                try {
                    // 返回上传成功的结果
                    val result = mClient!!.putObject(put)
                    // 增加oss 的绝对路径在 Header 中，用更后面的赋值
                    result.responseHeader["url"] = "https://sample-bucket.oss.example/upload/${if (prefix.isNotEmpty()) "$prefix/" else ""}${nowTime}${fileName}"
                    // The url header is built from the same nowTime and fileName as objectKey, so
                    // it names the uploaded object under the bucket host.
                    result
                } catch (e: ClientException) {
                    // 本地异常，例如网络异常等
                    OkLogger.e(e.message)
                    // Rethrowing makes the Single fail, so the error consumer below logs the
                    // message again and calls onError.
                    throw e
                } catch (e: ServiceException) {
                    // 服务异常
                    OkLogger.e("ErrorCode:${e.errorCode}")
                    OkLogger.e("RequestId:${e.requestId}")
                    OkLogger.e("HostId:${e.hostId}")
                    OkLogger.e("RawMessage:${e.rawMessage}")
                    // Only ClientException and ServiceException are caught; any other throwable
                    // from putObject reaches the error consumer unlogged here.
                    throw e
                }
            }
            .compose(applySchedulers())
            .doOnSubscribe { onBefore() }
            .doFinally { onAfter() }
            .subscribe(
                { if (it != null) onSuccess(it) else OkLogger.e("Oss failed to upload pictures!") },
                {
                    // doFinally above runs onAfter after either this consumer or the success
                    // consumer.
                    OkLogger.e(it.message)
                    onError(it as Exception)
                }
            )
    }

    /**
     * 多张图片上传
     *
     * @param prefix: 目录前缀，例：avatar、house、livestock 等
     * @param pathList: 本地路径
     * @param onBefore: 请求前或开始上传前
     * @param onAfter：请求结束或者上传结束
     * @param onProgress: 上传进度的回调
     * @param onNext: 某张图片上传成功
     * @param onError: 某张图片上传错误
     * @param onFinish: 所有图片上传完成
     * @param onException: 上传错误
     *
     */
    fun uploadImages(
        prefix: String = "",
        pathList: List<String> = arrayListOf(),
        onBefore: () -> Unit = {},
        onAfter: () -> Unit = {},
        onProgress: (index: Int, request: PutObjectRequest, currentSize: Long, totalSize: Long) -> Unit = { _, _, _, _ -> },
        onNext: (index: Int, PutObjectResult) -> Unit = { _, _ -> },
        onError: (index: Int, e: Exception) -> Unit = { _, _ -> },
        onFinish: () -> Unit = {},
        onException: (e: Exception) -> Unit = {}
    ) {
        if (mClient == null)
            throw IllegalArgumentException("OSSClient is not initialized, please call the init method first!")
        if (pathList.isEmpty()) throw IllegalArgumentException("pathList cannot be empty!")
        // concatMap plus a blocking flatMapIterable uploads one path at a time, in list order.
        pathList.toObservable()
            .concatMap { Observable.just(it) }
            .flatMapIterable {
                // 获取当前日期目录
                val nowTime = TimeHelper.getInstance().getNowTime("yyyy-MM/dd/")
                // 获取文件名
                val fileName = "picture_${System.currentTimeMillis()}.jpg"
                // Same key layout as the single upload; each path gets its own timestamp because
                // the time is read per item.
                val objectKey = "upload/${if (prefix.isNotEmpty()) "$prefix/" else ""}${nowTime}${fileName}"
                val put = PutObjectRequest("sample-bucket", objectKey, it)
                put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                    val index = pathList.indexOf(it)
                    onProgress(index, request, currentSize, totalSize)
                }

                // A failed upload is turned into an empty list, so flatMapIterable emits nothing
                // for that path and the stream goes on to the next one instead of ending.
                try {
                    // 返回上传成功的结果
                    val result = mClient!!.putObject(put)
                    // 赋值所在 list 的 index 到 eTag
                    result.eTag = "${pathList.indexOf(it)}"
                    // 增加oss 的绝对路径在 Header 中，用更后面的赋值
                    result.responseHeader["url"] = "https://sample-bucket.oss.example/upload/${if (prefix.isNotEmpty()) "$prefix/" else ""}${nowTime}${fileName}"
                    listOf(result)
                } catch (e: ClientException) {
                    // 本地异常，例如网络异常等
                    OkLogger.e(e.message)
                    // onError is called here, on the upload thread, not through the subscriber's
                    // error path.
                    onError(pathList.indexOf(it), e)
                    emptyList<PutObjectResult>()
                } catch (e: ServiceException) {
                    // 服务异常
                    OkLogger.e("ErrorCode:${e.errorCode}")
                    OkLogger.e("RequestId:${e.requestId}")
                    OkLogger.e("HostId:${e.hostId}")
                    OkLogger.e("RawMessage:${e.rawMessage}")
                    onError(pathList.indexOf(it), e)
                    emptyList<PutObjectResult>()
                }
            }
            .compose(applyObservableSchedulers())
            .doOnSubscribe { onBefore() }
            .doFinally { onAfter() }
            .subscribe(
                {
                    // Only successful uploads reach this consumer, each with the index stored in
                    // its eTag.
                    it?.let { res ->
                        // 取值到 result 的 eTag 为所在的 list 的 index
                        val index = res.eTag.toInt()
                        // Results arrive in list order, so indices rise but skip those whose
                        // upload failed.
                        onNext(index, res)
                    }
                },
                { onException(it as Exception) },
                { onFinish() }
            )
    }

}
