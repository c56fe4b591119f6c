/*
 * No-argument callback that fails a coroutine waiting for a SceneUpload by resuming it with an
 * IOException.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class UploadFailureResumer(private val continuation: Continuation<SceneUpload>) : () -> Unit {
    override fun invoke() {
        // A continuation may be resumed only once, so a second call throws IllegalStateException.
        continuation.resumeWithException(IOException("request failed."))
    }
}
