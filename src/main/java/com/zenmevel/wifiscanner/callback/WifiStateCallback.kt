/*
 * Stores optional handlers for Wi-Fi state events keyed by SSID; the connected and change events
 * also carry a MAC string. Calling a setter overload replaces any earlier handler. Calling the
 * open overload of the same name forwards its arguments to that handler, or does nothing when none
 * is set.
 */
package com.zenmevel.wifiscanner.callback

open class WifiStateCallback {

    private var _onStart: ((String) -> Unit)? = null
    private var _onConnected: ((String, String) -> Unit)? = null
    private var _onChange: ((String, String) -> Unit)? = null
    private var _onDisConnected: ((String) -> Unit)? = null



    fun onStart(value: (String) -> Unit) {
        _onStart = value
    }

    fun onConnected(value: (String, String) -> Unit) {
        _onConnected = value
    }

    fun onChange(value: (String, String) -> Unit) {
        _onChange = value
    }

    fun onDisConnected(value: (String) -> Unit) {
        _onDisConnected = value
    }

    open fun onStart(ssid: String) {
        _onStart?.invoke(ssid)
    }

    open fun onConnected(ssid: String, mac: String) {
        _onConnected?.invoke(ssid, mac)
    }

    open fun onChange(ssid: String, mac: String) {
        _onChange?.invoke(ssid, mac)
    }

    open fun onDisConnected(ssid: String,) {
        _onDisConnected?.invoke(ssid)
    }

}
