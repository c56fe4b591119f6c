/*
 * Wraps a function as a LiveData Observer; two wrappers of the same function compare equal and
 * hash alike.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.Observer

internal class ImageW2ActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?> by Observer<Any?>(function) {

    override fun hashCode(): Int = function.hashCode()

    override fun equals(other: Any?): Boolean = when (other) {
        is ImageW2ActivityObserver -> function == other.function
        else -> false
    }
}
