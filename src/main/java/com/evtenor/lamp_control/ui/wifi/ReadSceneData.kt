/*
 * Receives one scene request and appends its payload to the shared buffer.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel

suspend fun readSceneData(
    readChannel: Channel<SceneRequest>,
    dataByte: Ref.ObjectRef<IntArray>,
    reqIndex: Ref.IntRef
) {
    // Suspends until a request arrives on the channel.
    val recSigByte = readChannel.receive()
    // For PACKAGE, the first 4 values are dropped, so 10 data values add 6, and the index
    // advances. Other commands are consumed without changes.
    if (recSigByte.cmd == TwoWCommand.PACKAGE) {
        dataByte.element += recSigByte.data.drop(4)
        reqIndex.element++
    }
}
