/*
 * Adapts an OkGo call into a cold Observable that runs the request synchronously on the
 * subscribing thread.
 */
package com.ixretor.okrx.adapter

import com.lzy.okgo.adapter.Call
import com.lzy.okgo.adapter.CallAdapter

import io.reactivex.Observable

/**
 * 请求转Observable：每次订阅发一次请求，发出转换后的返回体，失败时发出OkGo的异常
 */
class ObservableBody<T> : CallAdapter<T, Observable<T>> {

    override fun adapt(call: Call<T>): Observable<T> = Observable.create { emitter ->
        val request = call.clone()
        emitter.setCancellable { request.cancel() }
        val response = request.execute()
        val error = response.exception
        if (error != null) {
            // tryOnError drops the error instead of raising it when the subscriber has already
            // disposed.
            emitter.tryOnError(error)
        } else {
            emitter.onNext(response.body()!!)
            emitter.onComplete()
        }
    }
}
