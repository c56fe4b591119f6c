/*
 * Adapts OnBoxChangeListener to lambda style: the one-argument onChanging and onChanged store a
 * lambda, and the interface overrides forward the ColorBean to it. A callback never stored is
 * skipped, so setting just one works.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.model.ColorBean

/**
 * 颜色选择事件回调
 */
open class _OnBoxChangeListener : OnBoxChangeListener {

    private var _onChanging: ((ColorBean) -> Unit)? = null
    private var _onChanged: ((ColorBean) -> Unit)? = null

    fun onChanging(listener: (ColorBean) -> Unit) {
        _onChanging = listener
    }

    fun onChanged(listener: (ColorBean) -> Unit) {
        _onChanged = listener
    }

    override fun onChanging(data: ColorBean) {
        _onChanging?.invoke(data)
    }

    override fun onChanged(data: ColorBean) {
        _onChanged?.invoke(data)
    }
}
