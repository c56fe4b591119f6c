package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneUpload

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.Channel

internal suspend fun receiveImageUpload(
    channel: Channel<SceneUpload>,
    currentCmd: Ref.IntRef,
    currentIndex: Ref.IntRef,
) {
    // Suspends until an upload arrives; other commands leave currentIndex unchanged.
    with(channel.receive()) {
        currentCmd.element = cmd
        // command 8194 carries a byte offset; track it as a 1024-byte block index
        if (currentCmd.element == TwoWCommand.ISSUE) {
            // Offset 3072 gives block 3; 1500 truncates to 1.
            currentIndex.element = offset / 1024
        }
    }
}
