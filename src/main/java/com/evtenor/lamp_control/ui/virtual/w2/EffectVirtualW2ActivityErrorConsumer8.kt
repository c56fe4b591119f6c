/*
 * Prints each received Throwable's stack trace and otherwise ignores the error.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import io.reactivex.rxjava3.functions.Consumer

object EffectVirtualW2ActivityErrorConsumer8 : Consumer<Throwable> {
  override fun accept(it: Throwable) {
    it.printStackTrace()
  }
}
