/*
 * On click, opens the password-change dialog filled with the activity's mPassword, but only when
 * mAdressList holds exactly one address. Confirming runs ModifyPasswordAction with the activity.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.view.View
import com.evtenor.lamp_control.other.showModifyPwdDialog
import io.reactivex.rxjava3.functions.Consumer

class ControlTsInitListenerOneClick5<T> (
  private val oneClickView: View,
  private val activity: ControlTsActivity,
) : Consumer<Unit> {
  override fun accept(it: Unit) {
    if (activity.mAdressList.isNotEmpty() && activity.mAdressList.size == 1) {
      activity.showModifyPwdDialog(password = activity.mPassword,
        onSure = ModifyPasswordAction(activity)
      )
    }
  }
}
