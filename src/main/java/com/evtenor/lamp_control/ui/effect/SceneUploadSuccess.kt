/*
 * Callback that completes a suspended scene upload, packing its three reported codes into a
 * SceneUpload for the waiting coroutine.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SceneUploadSuccess(
  private val continuation: Continuation<SceneUpload>
) : (Int, Int, Int) -> Unit {

  /**
   * Arguments pass in order to SceneUpload's constructor.
   */
  override fun invoke(successCode: Int, failureCode: Int, errorCode: Int) =
      continuation.resume(SceneUpload(successCode, failureCode, errorCode))
}
