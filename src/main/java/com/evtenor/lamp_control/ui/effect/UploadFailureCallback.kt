/*
 * Failure callback that resumes the waiting coroutine with an IOException, so the suspended caller
 * sees the failed request as a thrown exception.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class UploadFailureCallback(
    private val continuation: Continuation<SceneUpload>,
) : () -> Unit {
    override fun invoke() {
        continuation.resumeWithException(IOException("request failed."))
    }
}
