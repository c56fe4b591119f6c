/*
 * Takes the next text upload from the channel, suspending until one is sent, and publishes its
 * command through the shared IntRef.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.model.SceneUpload
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Ref

internal suspend fun receiveTextUpload(
    channel: Channel<SceneUpload>,
    currentCmd: Ref.IntRef,
    currentIndex: Ref.IntRef
) {
    val textUpload = channel.receive()
    currentCmd.element = textUpload.cmd
    // 8194: transmit command; offsets count in 1024-byte packets
    if (currentCmd.element == 8194) {
        // For example, offset 1024 gives index 1; for any other command the index keeps its
        // previous value.
        currentIndex.element = textUpload.offset / 1024
    }
}
