package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel

class LocalJsonFrameReader(
    private val readChannel: Channel<SceneRequest>,
    private val dataBytes: Ref.ObjectRef<IntArray>,
    private val reqIndex: Ref.IntRef
) {
    suspend fun run() {
        // Suspends until a response arrives. Any other cmd is consumed and dropped, leaving the
        // buffer and the index unchanged.
        val response = readChannel.receive()

        if (response.cmd == TwoWCommand.PACKAGE) {
            // Append the payload without its first four values and advance to the next request
            dataBytes.element = dataBytes.element + response.data.drop(4)
            reqIndex.element++
        }
    }
}
