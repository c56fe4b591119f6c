/*
 * RxJava error consumer that prints each throwable's stack trace and does not rethrow it.
 */
package com.evtenor.lamp_control.ui.ble.ts

import io.reactivex.rxjava3.functions.Consumer

object ErrorPrinterB : Consumer<Throwable> {
  override fun accept(t: Throwable) = t.printStackTrace()
}
