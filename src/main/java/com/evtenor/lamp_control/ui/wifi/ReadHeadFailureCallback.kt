/*
 * A no-argument callback that fails a waiting coroutine with an IOException when the header read
 * request fails.
 */
package com.evtenor.lamp_control.ui.wifi

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ReadHeadFailureCallback (
    private val continuation: Continuation<IntArray>,
) : () -> Unit {

    override fun invoke() {
        continuation.resumeWithException(IOException("request failed."))
    }
}
