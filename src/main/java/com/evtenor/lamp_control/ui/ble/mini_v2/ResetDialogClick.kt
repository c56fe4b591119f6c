/*
 * Handles a factory-reset click with two chained confirmation dialogs. The presenter is asked to
 * reset the device at mMac only from the second dialog's callback.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 点击恢复出厂设置
 */
class ResetDialogClick(
    private val oneClickView: View,
    private val activity: ControlMiniV2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // 恢复出厂设置
        activity.showHintDialog(
            msg = activity.getString(R.string.ctrl_reset_hint)
        ) {
            // The second dialog passes comm_cancel as the ok label and comm_ok as the cancel
            // label.
            activity.showHintDialog(
                msg = activity.getString(R.string.ctrl_reset_hint_twice),
                ok = activity.getString(R.string.comm_cancel),
                cancel = activity.getString(R.string.comm_ok)
            ) {
                // The reset is sent only when an address is listed and mMac is non-null.
                if (!activity.mAdressList.isNullOrEmpty() && activity.mMac != null) {
                    activity.mPresenter.setReset(activity.mMac!!)
                }
            }
        }
    }

}
