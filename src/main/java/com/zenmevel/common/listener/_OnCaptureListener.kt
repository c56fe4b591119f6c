/*
 * Turns CircleProgressButton.OnCaptureListener into lambda-style hooks, one optional lambda per
 * capture event. A later setter call replaces the earlier lambda, and any event with no lambda set
 * is ignored.
 */
package com.zenmevel.common.listener

import com.zenmevel.common.view.CircleProgressButton

open class _OnCaptureListener : CircleProgressButton.OnCaptureListener {

    private var _takePhoto: (() -> Unit)? = null
    private var _recordStart: (() -> Unit)? = null
    private var _recordShort: ((Int) -> Unit)? = null
    private var _recordEnd: (() -> Unit)? = null

    fun takePhoto(listener: () -> Unit) {
        _takePhoto = listener
    }

    fun recordStart(listener: () -> Unit) {
        _recordStart = listener
    }

    fun recordShort(listener: (Int) -> Unit) {
        _recordShort = listener
    }

    fun recordEnd(listener: () -> Unit) {
        _recordEnd = listener
    }

    override fun takePhoto() {
        _takePhoto?.invoke()
    }

    override fun recordStart() {
        _recordStart?.invoke()
    }

    /**
     * currentTime is passed through unchanged from the button.
     */
    override fun recordShort(currentTime: Int) {
        _recordShort?.invoke(currentTime)
    }

    override fun recordEnd() {
        _recordEnd?.invoke()
    }

}
