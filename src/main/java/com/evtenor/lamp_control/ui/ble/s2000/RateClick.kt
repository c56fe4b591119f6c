/*
 * Shows the rate list whenever an address is known and preselects rateIndex, or 0. Unlike the
 * chip, LED and RGB pickers, it is not locked by SD files.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * Picks from OPTION_RATE; RateSelectHandler writes it and the reply commits it.
 */
internal class RateClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        if (activity.mAdressList.isEmpty()) return
        activity.showListDialog(
            index = activity.mConfig?.rateIndex ?: 0,
            items = OPTION_RATE.map { it.name },
            listener = RateSelectHandler(activity)
        )
    }
}
