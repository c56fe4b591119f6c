/*
 * Fails a suspended header read by resuming its continuation with an IOException whenever it is
 * invoked.
 */
package com.evtenor.lamp_control.ui.wifi

import java.io.IOException

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class ReadHeadFailureCallback(private val continuation: Continuation<IntArray>) :
    Function0<Unit> {

    override fun invoke() {
        continuation.resumeWithException(IOException("request failed."))
    }
}
