/*
 * Adapts a plain function to a LiveData Observer by forwarding each changed value to it unchanged.
 */
package com.evtenor.lamp_control.ui.effect

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Two observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    /**
     * The hash comes from the wrapped function, so it stays consistent with equals.
     */
    override fun hashCode(): Int = function.hashCode()
}
