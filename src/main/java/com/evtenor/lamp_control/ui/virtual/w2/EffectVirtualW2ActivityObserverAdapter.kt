/*
 * Wraps a lambda as a LiveData Observer; equals and hashCode come from the wrapped function, so
 * two adapters built around the same function compare equal.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class EffectVirtualW2ActivityObserverAdapter(private val function: (Any?) -> Unit) :
  Observer<Any?>, FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> = function
  override fun onChanged(value: Any?) {
    function(value)
  }
  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other is Observer<*> && other is FunctionAdapter -> functionDelegate == other.functionDelegate
    else -> false
  }
  override fun hashCode(): Int = functionDelegate.hashCode()
}
