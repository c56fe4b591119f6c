/*
 * Wraps a function as an Observer that hands each changed value to it.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {

    /**
     * Two wrappers of the same function compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver && function == other.function
    }

    override fun hashCode() = function.hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
