/*
 * Handles a click on the password row by opening the modify-password dialog with the old-password
 * field shown, then sending activity.mPassword to the device at mMac.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.other.showModifyPwdDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 点击密码
 */
class PwdDialogClick(
    private val oneClickView: View,
    private val activity: ControlMiniV2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.showModifyPwdDialog(activity.mPassword, isShowOld = true) {
            // The send is skipped unless an address is listed and mMac is non-null.
            if (!activity.mAdressList.isNullOrEmpty() && activity.mMac != null) {
                activity.mPresenter.setPassword(activity.mMac!!, activity.mPassword)
            }
        }
    }

}
