/*
 * Turns SeekBar.OnSeekBarChangeListener into lambda-style hooks. Each setter stores one optional
 * lambda, replacing any earlier one. Each override forwards the SeekBar's arguments to it
 * unchanged, or does nothing when none is set.
 */
package com.zenmevel.common.listener

import android.widget.SeekBar

open class _OnSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {

    private var _onProgressChanged: ((SeekBar, Int, Boolean) -> Unit)? = null
    private var _onStartTrackingTouch: ((SeekBar) -> Unit)? = null
    private var _onStopTrackingTouch: ((SeekBar) -> Unit)? = null

    fun onProgressChanged(listener: (SeekBar, Int, Boolean) -> Unit) {
        _onProgressChanged = listener
    }

    fun onStartTrackingTouch(listener: (SeekBar) -> Unit) {
        _onStartTrackingTouch = listener
    }

    fun onStopTrackingTouch(listener: (SeekBar) -> Unit) {
        _onStopTrackingTouch = listener
    }

    /**
     * fromUser is true for changes made by the user's touch and false for programmatic changes
     * such as setProgress, so the lambda can tell them apart.
     */
    override fun onProgressChanged(
        seekBar: SeekBar, progress: Int, fromUser: Boolean
    ) {
        _onProgressChanged?.invoke(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        _onStartTrackingTouch?.invoke(seekBar)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        _onStopTrackingTouch?.invoke(seekBar)
    }

}
