package com.evtenor.lamp_control.ui.effect

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as a LiveData Observer; equality follows the wrapped function.
internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>,
  FunctionAdapter {
  override fun onChanged(value: T) = function(value)

  /**
   * Equality and hash follow the wrapped function, so two adapters around the same function count
   * as one observer.
   */
  override fun equals(other: Any?) =
      other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

  override fun hashCode() = getFunctionDelegate().hashCode()
  override fun getFunctionDelegate(): Function<*> = function
}
