/*
 * Top-level RxJava 2 helpers that run work on the io scheduler and deliver results on the Android
 * main thread, tie subscriptions to a LifecycleOwner through AutoDispose, and subscribe with
 * shared error handling. A typical chain is a source, then toMain or compose with a transformer,
 * then bindLifeCycle, then a subscribe helper on the returned proxy; the helpers for plain Single
 * and Flowable skip the lifecycle step. The subscribe helpers turn network and storage exceptions
 * into toast texts shown through an optional BaseViewEvent, and subscribeBySuccess also unpacks a
 * JSON envelope with code, data and message fields. The functions share no state.
 */
package com.zenmevel.common_ui.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.CompletableSubscribeProxy
import com.uber.autodispose.FlowableSubscribeProxy
import com.uber.autodispose.SingleSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.zenmevel.common.event.BaseViewEvent
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import org.json.JSONObject

// 统一线程处理
fun <T> applySchedulers(): SingleTransformer<T, T> {
    // Subscription happens on the io pool and each result is handed to the main thread; meant for
    // use with compose.
    return SingleTransformer {
        it.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

// 统一线程处理
fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> {
    // Observable form of the transformer above, with the same thread rules.
    return ObservableTransformer {
        it.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

// 统一线程处理
fun <T> applyFlowableSchedulers(): FlowableTransformer<T, T> {
    // Flowable form, with the same thread rules.
    return FlowableTransformer {
        it.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

// 统一线程处理
fun applyCompletableSchedulers(): CompletableTransformer {
    // Completable form; only completion or error crosses to the main thread, as there is no item.
    return CompletableTransformer {
        it.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}

// 统一线程处理
fun <T> Single<T>.toMain(withDelay: Long = 0L): Single<T> {
    // delay moves the success value to RxJava's computation scheduler even when withDelay is 0,
    // and in RxJava 2 this overload does not hold back errors; observeOn then returns to the main
    // thread. For example toMain(300) delivers a result about 300 ms after the io work ends.
    return this.subscribeOn(Schedulers.io())
        .delay(withDelay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
}

// 统一线程处理
fun <T> Observable<T>.toMain(withDelay: Long = 0L): Observable<T> {
    // Each onNext and onComplete is shifted by withDelay before observeOn, so the spacing between
    // items is kept.
    return this.subscribeOn(Schedulers.io())
        .delay(withDelay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
}

// 统一线程处理
fun <T> Flowable<T>.toMain(withDelay: Long = 0L): Flowable<T> {
    // Flowable counterpart of the two toMain functions above, with the same delay and thread
    // rules.
    return this.subscribeOn(Schedulers.io())
        .delay(withDelay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
}

// LifeCycle
fun <T> Single<T>.bindLifeCycle(owner: LifecycleOwner): SingleSubscribeProxy<T> {
    // The proxy disposes the subscription when owner reaches ON_DESTROY, so callbacks stop there;
    // operators have to be applied before this call, since the proxy only offers subscribe.
    return this.`as`(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                owner,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}

// LifeCycle
fun <T> Flowable<T>.bindLifeCycle(owner: LifecycleOwner): FlowableSubscribeProxy<T> {
    // Same ON_DESTROY disposal for a Flowable, which also stops upstream emission at that point.
    return this.`as`(
        AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                owner,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}

// LifeCycle
fun Completable.bindLifeCycle(owner: LifecycleOwner): CompletableSubscribeProxy {
    // The explicit Any type argument is given because a Completable has no item type from which
    // autoDisposable could infer it.
    return this.`as`(
        AutoDispose.autoDisposable<Any>(
            AndroidLifecycleScopeProvider.from(
                owner,
                Lifecycle.Event.ON_DESTROY
            )
        )
    )
}

/**
 * Named, defaulted callbacks for the proxy, success first; the default empty onError counts as an
 * error handler, so errors are dropped rather than raised as not implemented.
 */
fun <T> SingleSubscribeProxy<T>.subscribeBy(
    onSuccess: ((t: T) -> Unit) = {},
    onError: ((Throwable) -> Unit) = {}
): Disposable {
    return subscribe({ onSuccess(it) }, { onError(it) })
}

/**
 * Parameters come as onNext, onComplete, onError, while the proxy's subscribe takes next, error,
 * complete, so the call below reorders them.
 */
fun <T> FlowableSubscribeProxy<T>.subscribeBy(
    onNext: ((t: T) -> Unit) = {},
    onComplete: () -> Unit = {},
    onError: ((Throwable) -> Unit) = {}
): Disposable {
    return subscribe({ onNext(it) }, { onError(it) }, { onComplete() })
}

// 统一请求处理
fun <T : Any> Single<T>.subscribeBySuccess(
    event: BaseViewEvent? = null,
    toastSucceed: Boolean = false,  // 提示成功消息
    toastFailed: Boolean = true,    // 提示失败消息
    codeKey: String = "code",       // code字段key
    codeValue: String = "200",      // code字段value
    dataKey: String = "data",       // data字段key
    messageKey: String = "message", // message字段key
    onSuccess: ((t: T) -> Unit) = {},
    onFailed: ((code: String, message: String) -> Unit) = { _, _ -> },
    onError: ((Throwable) -> Unit) = {},
    onFinally: () -> Unit = {}
): Disposable {
    // RxKotlin's Single.subscribeBy lists onError before onSuccess, so this first lambda handles
    // errors and the second handles results.
    return subscribeBy({
        it.printStackTrace()
        // UnknownHostException and ConnectException both give the no-connection toast,
        // SocketTimeoutException the timeout toast, OkGo's HttpException the unstable-network
        // toast, StorageException the SD card toast, and anything else the generic failure toast;
        // with a null event no toast appears, but onError and onFinally still run.
        when (it) {
            is UnknownHostException -> {
                event?.showToast("网络连接失败，请连接网络！")
            }
            is ConnectException -> {
                event?.showToast("网络连接失败，请连接网络！")
            }
            is SocketTimeoutException -> {
                event?.showToast("网络请求超时！")
            }
            is HttpException -> {
                event?.showToast("网络不稳定！")
            }
            is StorageException -> {
                event?.showToast("SD卡不存在或没有权限！")
            }
            else -> {
                event?.showToast("网络数据请求失败！")
            }
        }
        // On this path onError runs before onFinally.
        onError(it)
        onFinally()
    }, {
        // The envelope is parsed only when the value is a String and an event is given; any other
        // value, or a String with a null event, goes to onSuccess unchanged with no code check.
        if (it is String && event != null) {
            try {
                // JSONObject throws for text that is not a JSON object, which lands in the catch
                // as a parse failure; the try also wraps onSuccess and onFailed, so an exception
                // thrown by them is reported the same way.
                val json = JSONObject(it)
                // optString turns a numeric code into text, so {"code":200} gives "200" and
                // matches the default codeValue; a missing code key gives "" and takes the failure
                // branch with code "".
                val code = json.optString(codeKey, "")
                if (code == codeValue) {
                    if (toastSucceed) {
                        var message = "网络数据请求成功！"
                        // isNull is true both for a missing key and for JSON null, so only a
                        // present, non-empty message replaces the default success text.
                        if (!json.isNull(messageKey)) {
                            val temp = json.optString(messageKey)
                            if (temp.isNotEmpty()) message = json.optString(messageKey, "网络数据请求成功！")
                        }
                        event.showToast(message)
                    }

                    // optString returns a nested object or array as JSON text, so
                    // {"code":200,"data":{"id":1}} hands the string {"id":1} to onSuccess, while a
                    // missing, null or empty data field hands over "{}". The cast to T is
                    // unchecked and is only reached when the emitted value was itself a String.
                    var data = "{}"
                    if (!json.isNull(dataKey)) {
                        val temp = json.optString(dataKey)
                        if (temp.isNotEmpty()) data = json.optString(dataKey, "{}")
                    }
                    onSuccess(data as T)
                } else {
                    // Example: {"code":"500","message":"denied"} toasts "denied" when toastFailed
                    // is true and calls onFailed("500", "denied"); without a usable message the
                    // contact-administrator text is used for both.
                    var message = "网络数据请求失败，请联系管理员！"
                    if (!json.isNull(messageKey)) {
                        val temp = json.optString(messageKey)
                        if (temp.isNotEmpty()) message = json.optString(messageKey, "网络数据请求失败，请联系管理员！")
                    }
                    if (toastFailed) event.showToast(message)
                    onFailed(code, message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                event.showToast("网络数据解析失败！")
                onError(e)
            } finally {
                // The finally block runs onFinally once after the success, failure or parse-error
                // outcome of this branch.
                onFinally()
            }
        } else {
            onSuccess(it)
            onFinally()
        }
    })
}

// 统一请求处理
fun <T> SingleSubscribeProxy<T>.subscribeBySuccess(
    event: BaseViewEvent? = null,
    toastSucceed: Boolean = false,  // 提示成功消息
    toastFailed: Boolean = true,    // 提示失败消息
    codeKey: String = "code",       // code字段key
    codeValue: String = "200",      // code字段value
    dataKey: String = "data",       // data字段key
    messageKey: String = "message", // message字段key
    onSuccess: ((t: T) -> Unit) = {},
    onFailed: ((code: String, message: String) -> Unit) = { _, _ -> },
    onError: ((Throwable) -> Unit) = {},
    onFinally: () -> Unit = {}
): Disposable {
    // Same envelope handling as the Single version, but subscribed through this file's subscribeBy
    // on the lifecycle proxy, so the success lambda comes first and no callback runs after
    // ON_DESTROY disposal.
    return subscribeBy({
        if (it is String && event != null) {
            try {
                val json = JSONObject(it)
                val code = json.optString(codeKey, "")
                if (code == codeValue) {
                    if (toastSucceed) {
                        var message = "网络数据请求成功！"
                        if (!json.isNull(messageKey)) {
                            val temp = json.optString(messageKey)
                            if (temp.isNotEmpty()) message = json.optString(messageKey, "网络数据请求成功！")
                        }
                        event.showToast(message)
                    }

                    var data = "{}"
                    if (!json.isNull(dataKey)) {
                        val temp = json.optString(dataKey)
                        if (temp.isNotEmpty()) data = json.optString(dataKey, "{}")
                    }
                    onSuccess(data as T)
                } else {
                    var message = "网络数据请求失败，请联系管理员！"
                    if (!json.isNull(messageKey)) {
                        val temp = json.optString(messageKey)
                        if (temp.isNotEmpty()) message = json.optString(messageKey, "网络数据请求失败，请联系管理员！")
                    }
                    if (toastFailed) event.showToast(message)
                    onFailed(code, message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                event.showToast("网络数据解析失败！")
                onError(e)
            } finally {
                onFinally()
            }
        } else {
            onSuccess(it)
            onFinally()
        }
    }, {
        // Same exception-to-toast mapping as the unbound version, followed by onError and then
        // onFinally.
        it.printStackTrace()
        when (it) {
            is UnknownHostException -> {
                event?.showToast("网络连接失败，请连接网络！")
            }
            is ConnectException -> {
                event?.showToast("网络连接失败，请连接网络！")
            }
            is SocketTimeoutException -> {
                event?.showToast("网络请求超时！")
            }
            is HttpException -> {
                event?.showToast("网络不稳定！")
            }
            is StorageException -> {
                event?.showToast("SD卡不存在或没有权限！")
            }
            else -> {
                event?.showToast("网络数据请求失败！")
            }
        }
        onError(it)
        onFinally()
    })
}

// 统一请求处理
fun <T : Any> Single<T>.subscribeByNoCheck(
    event: BaseViewEvent? = null,
    onSuccess: ((t: T) -> Unit) = {},
    onError: ((Throwable) -> Unit) = {},
    onFinally: () -> Unit = {}
) = subscribeBy({
    // This first lambda is RxKotlin's onError; the value itself goes to onSuccess below without
    // any envelope check.
    it.printStackTrace()
    when (it) {
        is UnknownHostException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is ConnectException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is SocketTimeoutException -> {
            event?.showToast("网络请求超时！")
        }
        is HttpException -> {
            event?.showToast("网络不稳定！")
        }
        is StorageException -> {
            event?.showToast("SD卡不存在或没有权限！")
        }
        else -> {
            event?.showToast("网络数据请求失败！")
        }
    }
    onError(it)
    onFinally()
}, {
    onSuccess(it)
    onFinally()
})

// 统一请求处理
fun <T> SingleSubscribeProxy<T>.subscribeByNoCheck(
    event: BaseViewEvent? = null,
    onSuccess: ((t: T) -> Unit) = {},
    onError: ((Throwable) -> Unit) = {},
    onFinally: () -> Unit = {}
) = subscribeBy({
    // The proxy variant takes success first, matching this file's subscribeBy.
    onSuccess(it)
    onFinally()
}, {
    it.printStackTrace()
    when (it) {
        is UnknownHostException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is ConnectException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is SocketTimeoutException -> {
            event?.showToast("网络请求超时！")
        }
        is HttpException -> {
            event?.showToast("网络不稳定！")
        }
        is StorageException -> {
            event?.showToast("SD卡不存在或没有权限！")
        }
        else -> {
            event?.showToast("网络数据请求失败！")
        }
    }
    onError(it)
    onFinally()
})

// 统一请求处理
fun <T : Any> Flowable<T>.subscribeByFinally(
    event: BaseViewEvent? = null,
    onSuccess: ((t: T) -> Unit) = {},
    onError: ((Throwable) -> Unit) = {},
    onFinally: () -> Unit = {}
) = subscribeBy({
    // RxKotlin's Flowable.subscribeBy takes onError, onComplete and onNext in that order, so
    // onFinally becomes onComplete and onSuccess becomes onNext. onSuccess therefore runs for each
    // item, and onFinally runs once, on completion or after onError.
    it.printStackTrace()
    when (it) {
        is UnknownHostException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is ConnectException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is SocketTimeoutException -> {
            event?.showToast("网络请求超时！")
        }
        is HttpException -> {
            event?.showToast("网络不稳定！")
        }
        is StorageException -> {
            event?.showToast("SD卡不存在或没有权限！")
        }
        else -> {
            event?.showToast("网络数据请求失败！")
        }
    }
    onError(it)
    onFinally()
}, onFinally, onSuccess)

// 统一请求处理
fun <T> FlowableSubscribeProxy<T>.subscribeByFinally(
    event: BaseViewEvent? = null,
    onSuccess: ((t: T) -> Unit) = {},
    onFinally: () -> Unit = {},
    onError: ((Throwable) -> Unit) = {}
) = subscribeBy(onSuccess, onFinally, {
    // Arguments follow this file's order of onNext, onComplete, onError. This variant's own
    // parameters put onFinally before onError, unlike the Flowable version, so callers who pass
    // lambdas by position must keep that order.
    it.printStackTrace()
    when (it) {
        is UnknownHostException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is ConnectException -> {
            event?.showToast("网络连接失败，请连接网络！")
        }
        is SocketTimeoutException -> {
            event?.showToast("网络请求超时！")
        }
        is HttpException -> {
            event?.showToast("网络不稳定！")
        }
        is StorageException -> {
            event?.showToast("SD卡不存在或没有权限！")
        }
        else -> {
            event?.showToast("网络数据请求失败！")
        }
    }
    onError(it)
    onFinally()
})
