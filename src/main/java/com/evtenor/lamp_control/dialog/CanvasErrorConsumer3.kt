/*
 * Prints the stack trace of each Throwable passed to it.
 */
package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

val CanvasErrorConsumer3 = Consumer<Throwable> { it.printStackTrace() }
