/*
 * Suspends until the next effect upload arrives, then records its command through the shared ref;
 * any other command leaves currentIndex untouched.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.model.SceneUpload
import kotlinx.coroutines.channels.Channel
import kotlin.jvm.internal.Ref

internal suspend fun receiveEffectUpload(
    channel: Channel<SceneUpload>,
    currentCmd: Ref.IntRef,
    currentIndex: Ref.IntRef
) {
    val effectUpload = channel.receive()
    currentCmd.element = effectUpload.cmd
    // 8194: transmit command; offsets count in 1024-byte packets
    if (currentCmd.element == 8194) {
        // Integer division: offset 3072 gives index 3, and 3500 also gives 3.
        currentIndex.element = effectUpload.offset / 1024
    }
}
