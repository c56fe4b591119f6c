/*
 * Keeps one registered callback, and the no-argument onLedUpdate runs it or does nothing if none
 * was set.
 */
package com.zenmevel.ledeffects.listener

open class OnLedUpdateListener {

    private var _onLedUpdate: (() -> Unit)? = null

    /**
     * 监听灯板更新
     */
    fun onLedUpdate(value: (() -> Unit)) {
        _onLedUpdate = value
    }

    /**
     * 通知灯板更新
     */
    fun onLedUpdate() {
        _onLedUpdate?.invoke()
    }

}
