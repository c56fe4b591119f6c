/*
 * Completes a waiting coroutine from a reply callback that carries a message code and an int
 * array.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ReadHeadResultCallback(
    private val continuation: Continuation<IntArray>,
) : (Int, IntArray) -> Unit {

    override fun invoke(msgCode: Int, ipArray: IntArray) {
        // Only a READ_HEADER reply delivers the array; any other message code fails the wait with
        // an IOException.
        if (msgCode == TwoWCommand.READ_HEADER) {
            continuation.resume(ipArray)
        } else {
            continuation.resumeWithException(IOException("request failed."))
        }
    }
}
