/*
 * On click, starts time-group mode, unless the activity's time-group list is empty, in which case
 * it only shows a toast.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import com.evtenor.lamp_control.R
import io.reactivex.rxjava3.functions.Consumer

class ControlTsInitListenerOneClick19<T> (
  private val oneClickView: View,
  private val activity: ControlTsActivity,
) : Consumer<Unit> {
  override fun accept(it: Unit) {
    if (activity.mProxy.list.isEmpty()) {
      activity.showToast(R.string.time_group_nodata)
      return
    }

    // The group data is written first, then type 1, then state 2.
    activity.writeTimeGroup()
    activity.writeType(1)
    activity.mModeState.value = 2
    activity.writeState(2)
  }
}
