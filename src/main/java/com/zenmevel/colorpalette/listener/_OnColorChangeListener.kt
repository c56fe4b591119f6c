/*
 * Adapts OnColorChangeListener to lambdas: the onColorChanging and onColorChanged overloads that
 * take a function store it, and the interface overrides forward each event to the stored lambda,
 * doing nothing if none was set.
 */
package com.zenmevel.colorpalette.listener

open class _OnColorChangeListener : OnColorChangeListener {
    private var _onColorChanging: ((color: Int, hexColor: String) -> Unit)? = null
    private var _onColorChanged: ((color: Int, hexColor: String) -> Unit)? = null

    fun onColorChanging(listener: (color: Int, hexColor: String) -> Unit) {
        _onColorChanging = listener
    }

    fun onColorChanged(listener: (color: Int, hexColor: String) -> Unit) {
        _onColorChanged = listener
    }

    override fun onColorChanging(color: Int, hexColor: String) {
        _onColorChanging?.invoke(color, hexColor)
    }

    override fun onColorChanged(color: Int, hexColor: String) {
        _onColorChanged?.invoke(color, hexColor)
    }
}
