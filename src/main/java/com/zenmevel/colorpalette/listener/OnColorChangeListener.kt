/*
 * Callback pair that receives a color both as a color int and as a hex string.
 */
package com.zenmevel.colorpalette.listener

import androidx.annotation.ColorInt

interface OnColorChangeListener {

    fun onColorChanging(@ColorInt color: Int, hexColor: String)

    fun onColorChanged(@ColorInt color: Int, hexColor: String)

}
