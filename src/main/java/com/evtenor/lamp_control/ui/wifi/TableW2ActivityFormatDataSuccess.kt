/*
 * Callback that completes a suspended Boolean request successfully by resuming it with true.
 */
package com.evtenor.lamp_control.ui.wifi

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class TableW2ActivityFormatDataSuccess(val continuation: Continuation<Boolean>) :
    () -> Unit {
    override fun invoke() {
        continuation.resume(true)
    }
}
