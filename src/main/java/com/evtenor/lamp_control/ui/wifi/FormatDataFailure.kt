/*
 * Fails a suspended Boolean continuation: invoking this callback resumes it with an IOException
 * instead of returning a value.
 */
package com.evtenor.lamp_control.ui.wifi

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class FormatDataFailure(
    private val continuation: Continuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        continuation.resumeWithException(IOException("request failed."))
    }
}
