/*
 * Callback that ends a suspended Boolean request with failure, so an IOException is thrown where
 * the request awaits.
 */
package com.evtenor.lamp_control.ui.wifi

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

private class TableW2ActivityFormatDataFailure(val continuation: Continuation<Boolean>) :
    () -> Unit {
    override fun invoke() {
        continuation.resumeWithException(IOException("request failed."))
    }
}
