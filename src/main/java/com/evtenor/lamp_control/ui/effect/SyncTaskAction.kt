/*
 * Wraps TextActivity.processSyncData as a suspend function value, so it can be passed wherever a
 * suspend colour-array callback is expected.
 */
package com.evtenor.lamp_control.ui.effect

import com.zenmevel.ledeffects.model.Rgb

internal class SyncTaskAction(private val activity: TextActivity) :
  suspend (Array<Rgb>) -> Unit {

  /**
   * Forwards each colour array to TextActivity.processSyncData.
   */
  override suspend fun invoke(rgbs: Array<Rgb>) = activity.processSyncData(rgbs)
}
