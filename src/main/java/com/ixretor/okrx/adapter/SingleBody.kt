/*
 * Adapts an OkGo call into a Single: the one emitted body becomes success, and an error becomes
 * failure.
 */
package com.ixretor.okrx.adapter

import com.lzy.okgo.adapter.Call
import com.lzy.okgo.adapter.CallAdapter

import io.reactivex.Single

/**
 * 请求转Single：同ObservableBody
 */
class SingleBody<T> : CallAdapter<T, Single<T>> {

    override fun adapt(call: Call<T>): Single<T> = ObservableBody<T>().adapt(call).singleOrError()
}
