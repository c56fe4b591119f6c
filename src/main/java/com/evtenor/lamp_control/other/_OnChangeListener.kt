/*
 * Adapts AmountView.OnChangeListener to a Kotlin lambda, and each value change is forwarded to it.
 */
package com.evtenor.lamp_control.other

import com.evtenor.lamp_control.view.AmountView

class _OnChangeListener : AmountView.OnChangeListener {
    private var _onChanged: ((value: Int) -> Unit)? = null
    fun onChanged(listener: (value: Int) -> Unit) {
        // A later call replaces the earlier lambda; until one is set, changes are ignored.
        _onChanged = listener
    }

    override fun onChanged(value: Int) {
        _onChanged?.invoke(value)
    }
}
