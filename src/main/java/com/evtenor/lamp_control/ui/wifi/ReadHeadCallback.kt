/*
 * Turns a command-and-data reply into the result of a suspended header read, resuming the waiting
 * coroutine with the data or with a failure.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand

import java.io.IOException

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ReadHeadCallback(private val continuation: Continuation<IntArray>) :
    Function2<Int, IntArray, Unit> {

    override fun invoke(cmd: Int, data: IntArray) {
        // 8195 is the reply that carries the head data
        if (cmd == TwoWCommand.READ_HEADER) {
            continuation.resume(data)
        } else {
            // Any other command fails the waiting coroutine with IOException.
            continuation.resumeWithException(IOException("request failed."))
        }
    }
}
