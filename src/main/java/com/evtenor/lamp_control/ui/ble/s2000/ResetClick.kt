/*
 * Shows a confirmation with the reset hint. ResetRef runs only when the user confirms; cancelling
 * skips it.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 重置: asks first, then writeReset.
 */
internal class ResetClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        activity.showHintDialog(hint = activity.getString(R.string.ctrl_reset_hint), onSure = ResetRef(activity))
    }
}
