package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import kotlinx.coroutines.channels.Channel

internal class SceneUploadReceiver(
    private val uploadChannel: Channel<SceneUpload>,
) {
    /**
     * Suspends until the next SceneUpload arrives on the channel and returns it, so each call
     * consumes one element.
     */
    suspend operator fun invoke(): SceneUpload = uploadChannel.receive()
}
