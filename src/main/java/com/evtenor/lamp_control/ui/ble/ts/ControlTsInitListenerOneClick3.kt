/*
 * On click, asks for confirmation before a reset, but only when mAdressList holds exactly one
 * address; with zero or several addresses the click does nothing. Confirming runs WriteResetAction
 * with the activity.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

class ControlTsInitListenerOneClick3<T> (
  private val oneClickView: View,
  private val activity: ControlTsActivity,
) : Consumer<Unit> {
  override fun accept(it: Unit) {
    if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
      activity.showHintDialog(
        hint = activity.getString(R.string.ctrl_reset_hint),
        onSure = WriteResetAction(activity)
      )
    }
  }
}
