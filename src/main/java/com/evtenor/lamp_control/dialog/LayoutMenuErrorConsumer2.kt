/*
 * Rx error callback that prints each received Throwable's stack trace.
 */
package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

val LayoutMenuErrorConsumer2 = Consumer<Throwable> { it.printStackTrace() }
