/*
 * Shows a four-item option list when the click stream emits and hands the chosen item to
 * DownStateIncrementer.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class ControlTsInitListenerOneClick13<T> (
  private val oneClickView: View,
  private val activity: ControlTsActivity,
) : Consumer<Unit> {
  override fun accept(it: Unit) {
    // mDownState is 1-based, so a value of 3 preselects index 2, and null falls back to index 0.
    activity.showListDialog(index = (activity.mDownState.value ?: 1) - 1,
      items = listOf(activity.getString(R.string.time_down_open), activity.getString(R.string.time_down_close), activity.getString(R.string.time_down_oc), activity.getString(R.string.time_down_co)),
      listener = DownStateIncrementer(activity)
    )
  }
}
