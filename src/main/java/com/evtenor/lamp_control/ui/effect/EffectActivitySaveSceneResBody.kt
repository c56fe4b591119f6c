/*
 * Suspends until the channel delivers a SceneUpload, then returns it.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import kotlinx.coroutines.channels.Channel

internal suspend fun Channel<SceneUpload>.receiveResBody(): SceneUpload = this.receive()
