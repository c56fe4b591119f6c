/*
 * Callback that fails a suspended scene upload by resuming its waiting coroutine with an
 * IOException.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class SceneUploadFailure(
  private val continuation: Continuation<SceneUpload>
) : () -> Unit {

  /**
   * Takes no arguments, so no failure detail reaches the caller.
   */
  override fun invoke() = continuation.resumeWithException(IOException("request failed."))
}
