/*
 * Builds an RxJava error consumer that only prints the throwable's stack trace.
 */
package com.evtenor.lamp_control.ui.wifi

import io.reactivex.rxjava3.functions.Consumer

private inline fun SceneLongClickError() = Consumer<Throwable> { it.printStackTrace() }
