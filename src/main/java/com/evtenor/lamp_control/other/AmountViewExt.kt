/*
 * Lets callers build an AmountView change listener in a block, which fills a new _OnChangeListener
 * before it is installed.
 */
package com.evtenor.lamp_control.other

import com.evtenor.lamp_control.view.AmountView

fun AmountView.onNumberChangeListener(listener: _OnChangeListener.() -> Unit) {
    val onChangeListener: _OnChangeListener = _OnChangeListener()
    listener(onChangeListener)
    setOnChangeListener(onChangeListener as AmountView.OnChangeListener)
}
