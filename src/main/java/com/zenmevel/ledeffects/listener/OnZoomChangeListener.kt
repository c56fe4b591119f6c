/*
 * Stores one callback taking scaleX, scaleY, scrollX and scrollY in that order; the four-Float
 * overload passes them through unchanged, doing nothing until one is set.
 */
package com.zenmevel.ledeffects.listener

open class OnZoomChangeListener {

    private var _onZoomChange: ((Float, Float, Float, Float) -> Unit)? = null

    /**
     * 监听缩放更新
     */
    fun onZoomChange(value: (Float, Float, Float, Float) -> Unit) {
        _onZoomChange = value
    }

    /**
     * 通知缩放更新
     */
    fun onZoomChange(scaleX: Float, scaleY: Float, scrollX: Float, scrollY: Float) {
        _onZoomChange?.invoke(scaleX, scaleY, scrollX, scrollY)
    }

}
