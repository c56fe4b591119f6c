/*
 * Adapts OnHueChangeListener to lambda style: the one-argument onChanging and onChanged store a
 * lambda, and the interface overrides forward their hue and ColorBean to it. A callback that was
 * never stored is skipped, so a caller may set just one.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.model.ColorBean

/**
 * 色相选择事件回调
 */
open class _OnHueChangeListener : OnHueChangeListener {

    private var _onChanging: ((Float, ColorBean) -> Unit)? = null
    private var _onChanged: ((Float, ColorBean) -> Unit)? = null

    fun onChanging(listener: (Float, ColorBean) -> Unit) {
        _onChanging = listener
    }

    fun onChanged(listener: (Float, ColorBean) -> Unit) {
        _onChanged = listener
    }

    override fun onChanging(hue: Float, data: ColorBean) {
        _onChanging?.invoke(hue, data)
    }

    override fun onChanged(hue: Float, data: ColorBean) {
        _onChanged?.invoke(hue, data)
    }
}
