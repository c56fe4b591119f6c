/*
 * BaseViewModel gives view models one way to run HTTP calls through RxSingleHelper, turning arrays
 * of key/value pairs into a JSON body, headers or query params. request and requestGet subscribe
 * at once and keep the subscription in mDisposables, showing and hiding the loading state around
 * the call. requestBind and requestBindGet instead return a cold Single, so the caller subscribes
 * and disposes it. Subscriptions held in mDisposables are dropped in onDestroy or cancelRequest,
 * and delay and countDown add coroutine and Rx timers.
 */
package com.zenmevel.common_ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.ixretor.okrx.RxSingleHelper
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common_ui.utils.applyFlowableSchedulers
import com.zenmevel.common_ui.utils.applySchedulers
import com.zenmevel.common_ui.utils.subscribeBySuccess
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 描述　BaseViewModel基类
 */
open class BaseViewModel : BaseViewEvent() {

    companion object {
        /**
         * Kept in the companion, so a single value is shared by every instance of every subclass.
         */
        var mVersion = ""
    }

    /**
     * Created on first use; clear() disposes the held subscriptions but leaves the container open,
     * so requests can still be added after cancelRequest.
     */
    protected val mDisposables by lazy { CompositeDisposable() }

    /**
     * 数组转JSON
     */
    protected fun Array<out Pair<String, Any>>.toJson(): String {
        val mJson = JSONObject().apply {
            // Each value is turned into a string, so "id" to 5 becomes {"id":"5"}; with a repeated
            // key, JSONObject.put keeps the last value.
            for ((key, value) in this@toJson) put(key, "$value")
        }
        return mJson.toString()
    }

    /**
     * 数组转Header
     */
    protected fun Array<out Pair<String, Any>>.toHeader(): HttpHeaders {
        val mHeader = HttpHeaders()
        // Values are stringified the same way as in toJson, so numbers and booleans arrive as
        // their text form.
        for ((key, value) in this) mHeader.put(key, "$value")
        return mHeader
    }

    /**
     * 数组转Param
     */
    protected fun Array<out Pair<String, Any>>.toParam(): HttpParams {
        val mParam = HttpParams()
        for ((key, value) in this) mParam.put(key, "$value")
        return mParam
    }

    fun request(
        showBefore: Boolean = true,
        dismissAfter: Boolean = true,
        toastSucceed: Boolean = false,
        toastFailed: Boolean = true,
        requestUrl: String,
        requestMethod: HttpMethod = HttpMethod.POST,
        headers: Array<out Pair<String, Any>> = emptyArray(),
        params: String = "",
        onSuccess: (String) -> Unit = {},
    ) {
        // Loading shows on subscribe when showBefore is set; the failure and error callbacks call
        // dismissLoading whatever dismissAfter is, and doFinally calls it again when dismissAfter
        // is true.
        mDisposables.add(
            RxSingleHelper.requestStrJson(requestMethod, requestUrl, params, headers.toHeader())
                .compose(applySchedulers())
                .doOnSubscribe { if (showBefore) showLoading() }
                .doFinally { if (dismissAfter) dismissLoading() }
                .subscribeBySuccess(
                    this,
                    toastSucceed = toastSucceed,
                    toastFailed = toastFailed,
                    onSuccess = onSuccess,
                    onFailed = { _, _ -> dismissLoading() },
                    onError = { dismissLoading() }
                )
        )
    }

    fun requestGet(
        showBefore: Boolean = true,
        dismissAfter: Boolean = true,
        toastSucceed: Boolean = false,
        toastFailed: Boolean = true,
        requestUrl: String,
        headers: Array<out Pair<String, Any>> = emptyArray(),
        params: Array<out Pair<String, Any>> = emptyArray(),
        onSuccess: (String) -> Unit = {},
    ) {
        // Same flow as request, but the pairs go out as GET query params through HttpParams rather
        // than as a body string.
        mDisposables.add(
            RxSingleHelper.requestString(
                HttpMethod.GET,
                requestUrl,
                params = params.toParam(),
                headers = headers.toHeader()
            )
                .compose(applySchedulers())
                .doOnSubscribe { if (showBefore) showLoading() }
                .doFinally { if (dismissAfter) dismissLoading() }
                .subscribeBySuccess(
                    this,
                    toastSucceed = toastSucceed,
                    toastFailed = toastFailed,
                    onSuccess = onSuccess,
                    onFailed = { _, _ -> dismissLoading() },
                    onError = { dismissLoading() }
                )
        )
    }

    /**
     * Nothing runs until the caller subscribes; loading and onBefore start then, and this Single
     * is not added to mDisposables, so cancelRequest and onDestroy do not stop it.
     */
    fun requestBind(
        isLoading: Boolean = true,
        requestUrl: String,
        requestMethod: HttpMethod = HttpMethod.POST,
        headers: Array<out Pair<String, Any>> = emptyArray(),
        params: String = "",
        onBefore: () -> Unit = {},
        onAfter: () -> Unit = {},
    ): Single<String> = RxSingleHelper.requestStrJson(requestMethod, requestUrl, params, headers.toHeader())
        .compose(applySchedulers())
        .doOnSubscribe {
            if (isLoading) showLoading()
            onBefore()
        }
        .doFinally {
            if (isLoading) dismissLoading()
            onAfter()
        }

    /**
     * GET form of requestBind: params become query params, with the same subscribe-time loading
     * and onBefore/onAfter hooks.
     */
    fun requestBindGet(
        isLoading: Boolean = true,
        requestUrl: String,
        headers: Array<out Pair<String, Any>> = emptyArray(),
        params: Array<out Pair<String, Any>> = emptyArray(),
        onBefore: () -> Unit = {},
        onAfter: () -> Unit = {},
    ): Single<String> = RxSingleHelper.requestString(
        HttpMethod.GET,
        requestUrl,
        params = params.toParam(),
        headers = headers.toHeader()
    )
        .compose(applySchedulers())
        .doOnSubscribe {
            if (isLoading) showLoading()
            onBefore()
        }
        .doFinally {
            if (isLoading) dismissLoading()
            onAfter()
        }

    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; the returned Job
     * allows cancelling it earlier.
     */
    fun delay(
        duration: Long = 300,
        onResult: () -> Unit = {}
    ): Job = viewModelScope.launch {
        kotlinx.coroutines.delay(duration)
        onResult()
    }

    /**
     * Emits 0 through count inclusive, the first at once and then one per second; the default 180
     * gives 181 values across 180 seconds.
     */
    fun countDown(count: Long = 60 * 3): Flowable<Long> = Flowable.intervalRange(
        0,
        count + 1,
        0,
        1,
        TimeUnit.SECONDS
    ).compose(applyFlowableSchedulers())

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancels in-flight calls started by request and requestGet so their callbacks do not run
        // after the owner is destroyed.
        mDisposables.clear()
    }

    /**
     * Same effect as onDestroy's cleanup, usable on demand; later requests still work.
     */
    fun cancelRequest() = mDisposables.clear()

}
