/*
 * Fails the waiting read-header coroutine with an IOException when the request itself fails.
 */
package com.evtenor.lamp_control.ui.wifi

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ReadHeadFailureHandler(private val continuation: Continuation<IntArray>) : () -> Unit {
    override fun invoke() {
        continuation.resumeWithException(IOException("request failed."))
    }
}
