/*
 * Exposes an OkGo call as a Flowable by wrapping the Observable adapter; LATEST keeps only the
 * newest unrequested item, here the single body.
 */
package com.ixretor.okrx.adapter

import com.lzy.okgo.adapter.Call
import com.lzy.okgo.adapter.CallAdapter

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * 请求转Flowable：同ObservableBody
 */
class FlowableBody<T> : CallAdapter<T, Flowable<T>> {

    override fun adapt(call: Call<T>): Flowable<T> =
            ObservableBody<T>().adapt(call).toFlowable(BackpressureStrategy.LATEST)
}
