/*
 * Holds optional handlers for the stages of a Wi-Fi scan and fires them on demand. Each setter
 * overload that takes a lambda replaces the stored handler. The open method of the same name runs
 * that handler, or does nothing if none was set. Subclasses can override the open methods instead
 * of registering lambdas. A failure carries an integer code and a message.
 */
package com.zenmevel.wifiscanner.callback

import com.zenmevel.wifiscanner.mode.WifiResultData

/**
 * 扫描回调
 */
open class WifiScanCallback {
    private var _onScanStart: (() -> Unit)? = null
    private var _onScanData: ((List<WifiResultData>) -> Unit)? = null
    private var _onScanFail: ((Int, String) -> Unit)? = null
    private var _onScanComplete: (() -> Unit)? = null

    fun onScanStart(value: () -> Unit) {
        _onScanStart = value
    }

    fun onScanData(value: (List<WifiResultData>) -> Unit) {
        _onScanData = value
    }

    fun onScanFail(value: (Int, String) -> Unit) {
        _onScanFail = value
    }

    fun onScanComplete(value: () -> Unit) {
        _onScanComplete = value
    }

    open fun onScanStart() {
        _onScanStart?.invoke()
    }

    open fun onScanData(list: List<WifiResultData>) {
        _onScanData?.invoke(list)
    }

    open fun onScanFail(code: Int, message: String) {
        _onScanFail?.invoke(code, message)
    }

    open fun onScanComplete() {
        _onScanComplete?.invoke()
    }
}
