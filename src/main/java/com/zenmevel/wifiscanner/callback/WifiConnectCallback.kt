/*
 * Relays connection events to optional lambdas: each setter stores a handler, and the same-named
 * open method runs it if one is set and otherwise does nothing, so subclasses may override
 * instead.
 */
package com.zenmevel.wifiscanner.callback

/**
 * 连接回调
 */
open class WifiConnectCallback {
    private var _onStart: (() -> Unit)? = null
    private var _onSuccess: (() -> Unit)? = null
    private var _onFailed: ((Int, String) -> Unit)? = null


    fun onStart(value: () -> Unit) {
        _onStart = value
    }

    fun onSuccess(value: () -> Unit) {
        _onSuccess = value
    }

    fun onFailed(value: (Int, String) -> Unit) {
        _onFailed = value
    }

    open fun onStart() {
        _onStart?.invoke()
    }

    open fun onSuccess() {
        _onSuccess?.invoke()
    }

    open fun onFailed(code: Int, message: String) {
        _onFailed?.invoke(code, message)
    }

}
