/*
 * Wraps a lambda as a LiveData Observer that passes every change on to that lambda.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class EffectW2ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality and hash come from the wrapped function. Two adapters around the same lambda
     * therefore compare equal, so lookups by equality treat them as one observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter)
            return getFunctionDelegate() == other.getFunctionDelegate()
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
