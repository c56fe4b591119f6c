/*
 * Extension builders for the box, hue and alpha listeners: each makes a fresh underscore listener,
 * runs the caller's block on it so the block stores the wanted lambdas, then registers that
 * configured object on the view.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.AlphaBarView
import com.zenmevel.colorpicker.HueBarView
import com.zenmevel.colorpicker.SaturationBox

fun SaturationBox.setBoxChangeListener(
    listener: _OnBoxChangeListener.() -> Unit
) {
    val listener1 = _OnBoxChangeListener()
    listener(listener1)
    setOnBoxChangeListener(listener1)
}

fun HueBarView.setHueChangeListener(
    listener: _OnHueChangeListener.() -> Unit
) {
    val listener1 = _OnHueChangeListener()
    listener(listener1)
    setOnHueChangeListener(listener1)
}

fun AlphaBarView.setAlphaChangeListener(
    listener: _OnAlphaChangeListener.() -> Unit
) {
    val listener1 = _OnAlphaChangeListener()
    listener(listener1)
    setOnAlphaChangeListener(listener1)
}
