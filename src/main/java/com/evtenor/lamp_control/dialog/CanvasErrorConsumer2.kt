/*
 * Rx error callback; prints the stack trace of any Throwable it receives.
 */
package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

val CanvasErrorConsumer2 = Consumer<Throwable> { it.printStackTrace() }
