/*
 * Asks for confirmation before a reset, but only when the address list holds exactly one entry.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

internal class ResetClickHandler(
    private val view: View,
    private val activity: ControlActivity) : Consumer<Unit> {

    override fun accept(it: Unit) {
        if (activity.mAdressList.isEmpty()) {
            return
        }
        // With two or more addresses the click does nothing. ResetAction runs only through the
        // dialog's onSure callback.
        if (activity.mAdressList.size == 1) {
            activity.showHintDialog(hint = activity.getString(R.string.ctrl_reset_hint),
                onSure = ResetAction(activity)
            )
        }
    }
}
