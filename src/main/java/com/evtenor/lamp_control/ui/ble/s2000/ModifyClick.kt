/*
 * Opens the password dialog with the activity's current password. The new password goes to a
 * ModifyPasswordRef bound to this activity.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.other.showModifyPwdDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 修改密码: the new password goes to the lamp through modifyPassword.
 */
internal class ModifyClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        activity.showModifyPwdDialog(activity.mPassword, onSure = ModifyPasswordRef(activity))
    }
}
