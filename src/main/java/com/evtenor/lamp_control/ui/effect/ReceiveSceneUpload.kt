/*
 * Suspends until the next SceneUpload is sent on the given channel, then returns it.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import kotlinx.coroutines.channels.Channel

internal suspend fun receiveSceneUpload(uploadChannel: Channel<SceneUpload>) =
  uploadChannel.receive()
