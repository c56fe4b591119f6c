/*
 * On click, starts TimeActivity through the activity's mLaunchResult launcher instead of a plain
 * startActivity call.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.content.Intent
import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class ControlTsInitListenerOneClick21<T> (
  private val oneClickView: View,
  private val activity: ControlTsActivity,
) : Consumer<Unit> {
  override fun accept(it: Unit) {
    activity.mLaunchResult.launch(Intent(activity, TimeActivity::class.java))
  }
}
