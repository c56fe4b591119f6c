/*
 * Toggles mCurrentMode: a value of 2 becomes 1 and every other value becomes 2, so repeated clicks
 * alternate between 2 and 1.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class EffectVirtualW2ActivityModeClickConsumer<T>(
  private val oneClickView: View,
  private val activity: EffectVirtualW2Activity
) :
  Consumer<Unit> {
  override fun accept(it: Unit) {
    when (activity.mCurrentMode.value) {
      2 -> activity.mCurrentMode.value = 1
      else -> activity.mCurrentMode.value = 2
    }
  }
}
