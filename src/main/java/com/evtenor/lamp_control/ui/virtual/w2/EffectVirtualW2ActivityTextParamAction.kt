/*
 * Calls textParam for the layer only while the activity's coroutine scope is still active;
 * otherwise it does nothing.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.model.LayerData
import kotlinx.coroutines.isActive

class EffectVirtualW2ActivityTextParamAction(
  private val activity: EffectVirtualW2Activity,
  private val layer: LayerData
) : () -> Unit {
  override fun invoke() {
    if (activity.isActive) activity.textParam(layer)
  }
}
