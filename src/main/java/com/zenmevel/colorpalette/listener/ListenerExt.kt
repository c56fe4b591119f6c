/*
 * Adds a lambda-configured setColorChangeListener to ColorPaletteView and ColorPolarView: the
 * block configures a fresh _OnColorChangeListener, which is then registered through
 * setOnColorChangeListener.
 */
package com.zenmevel.colorpalette.listener

import com.zenmevel.colorpalette.ColorPaletteView
import com.zenmevel.colorpalette.ColorPolarView

fun ColorPaletteView.setColorChangeListener(listener: (_OnColorChangeListener.() -> Unit)) {
    val insstance = _OnColorChangeListener()
    listener(insstance)
    setOnColorChangeListener(insstance)
}

fun ColorPolarView.setColorChangeListener(listener: (_OnColorChangeListener.() -> Unit)) {
    val insstance = _OnColorChangeListener()
    listener(insstance)
    setOnColorChangeListener(insstance)
}
