/*
 * Keeps optional callbacks for a translate gesture's start, each move and end; the lambda
 * overloads register them and the value overloads fire them, skipping any that is unset.
 */
package com.evtenor.sticker.listener

import com.evtenor.sticker.Sticker

open class OnTranslateListener {
    private var _onTranslateStart: ((Sticker) -> Unit)? = null
    private var _onTranslating: ((Float, Float) -> Unit)? = null
    private var _onTranslateEnd: (() -> Unit)? = null

    fun onTranslateStart(listener: (Sticker) -> Unit) {
        _onTranslateStart = listener
    }

    fun onTranslating(listener: (Float, Float) -> Unit) {
        _onTranslating = listener
    }

    fun onTranslateEnd(listener: () -> Unit) {
        _onTranslateEnd = listener
    }

    fun onTranslateStart(sticker: Sticker) {
        _onTranslateStart?.invoke(sticker)
    }

    /**
     * Passes dx and dy on to the registered callback unchanged.
     */
    fun onTranslating(dx: Float, dy: Float) {
        _onTranslating?.invoke(dx, dy)
    }

    fun onTranslateEnd() {
        _onTranslateEnd?.invoke()
    }
}
