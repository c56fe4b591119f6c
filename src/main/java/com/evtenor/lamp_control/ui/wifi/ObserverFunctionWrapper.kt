/*
 * Wraps a plain Kotlin function as an Observer, so that two wrappers of the same function compare
 * equal and hash alike.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionWrapper(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun onChanged(o: Any?) = function(o)

    override fun equals(other: Any?): Boolean {
        // Any other object that is both an Observer and a FunctionAdapter is compared by its
        // delegate function, not by wrapper identity.
        if (other is Observer<*> && other is FunctionAdapter)
            return getFunctionDelegate() == other.getFunctionDelegate()
        return false
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
}
