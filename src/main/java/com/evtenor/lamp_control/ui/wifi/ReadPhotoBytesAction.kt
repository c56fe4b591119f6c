/*
 * Each call takes one request from the channel. For a PACKAGE command, it appends the payload to
 * the shared photo buffer and advances the shared request counter, so the caller sees both through
 * the Ref holders.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal class ReadPhotoBytesAction(
    private val readChannel: Channel<SceneRequest>,
    private val photoByte: Ref.ObjectRef<IntArray>,
    private val reqIndex: Ref.IntRef
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // receive suspends until a request arrives; a request with any other command is taken and
        // dropped.
        val request = readChannel.receive()
        if (request.cmd == TwoWCommand.PACKAGE) {
            // Append the payload that follows the 4-value header
            photoByte.element += request.data.drop(4)
            // Only PACKAGE requests count, so three packages raise it by three; each append also
            // builds a new IntArray.
            reqIndex.element++
        }
    }
}
