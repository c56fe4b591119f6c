/*
 * Rx error callback that prints each received Throwable's stack trace.
 */
package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

val CanvasErrorConsumer1 = Consumer<Throwable> { it.printStackTrace() }
