/*
 * Success callback that resumes the waiting coroutine with a SceneUpload built from the id, frame
 * count and delay it receives.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UploadSuccessCallback(
    private val continuation: Continuation<SceneUpload>,
) : (Int, Int, Int) -> Unit {
    override fun invoke(id: Int, frames: Int, delay: Int) {
        continuation.resume(SceneUpload(id, frames, delay))
    }
}
