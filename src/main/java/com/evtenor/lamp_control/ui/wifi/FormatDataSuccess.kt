/*
 * Completes a suspended Boolean continuation with true when invoked, as the success counterpart of
 * FormatDataFailure.
 */
package com.evtenor.lamp_control.ui.wifi

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class FormatDataSuccess(
    private val continuation: Continuation<Boolean>
) : () -> Unit {
    override fun invoke() {
        continuation.resume(true)
    }
}
