/*
 * Resumes a read-header coroutine with the reply data, or fails it with an IOException.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ReadHeadResultHandler(private val continuation: Continuation<IntArray>) :
    ((Int, IntArray) -> Unit) {
    override fun invoke(cmd: Int, data: IntArray) {
        // A reply for any other command is treated as a failed request. The waiting caller then
        // gets an exception, not data meant for another command.
        if (cmd == TwoWCommand.READ_HEADER) {
            continuation.resume(data)
        } else {
            continuation.resumeWithException(IOException("request failed."))
        }
    }
}
