/*
 * Adapts OnAlphaChangeListener to lambda style: the one-argument onChanging and onChanged store a
 * lambda, and the interface overrides forward their alpha and ColorBean to it. A callback that was
 * never stored is skipped, so a caller may set just one.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.model.ColorBean

/**
 * 透明通道选择事件回调
 */
open class _OnAlphaChangeListener : OnAlphaChangeListener {

    private var _onChanging: ((Float, ColorBean) -> Unit)? = null
    private var _onChanged: ((Float, ColorBean) -> Unit)? = null

    fun onChanging(listener: (Float, ColorBean) -> Unit) {
        _onChanging = listener
    }

    fun onChanged(listener: (Float, ColorBean) -> Unit) {
        _onChanged = listener
    }

    override fun onChanging(alpha: Float, data: ColorBean) {
        _onChanging?.invoke(alpha, data)
    }

    override fun onChanged(alpha: Float, data: ColorBean) {
        _onChanged?.invoke(alpha, data)
    }
}
