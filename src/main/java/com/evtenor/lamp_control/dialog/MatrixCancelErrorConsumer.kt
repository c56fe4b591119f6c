/*
 * Prints the stack trace of each Throwable it receives.
 */
package com.evtenor.lamp_control.dialog

import io.reactivex.rxjava3.functions.Consumer

val MatrixCancelErrorConsumer = Consumer<Throwable> { it.printStackTrace() }
