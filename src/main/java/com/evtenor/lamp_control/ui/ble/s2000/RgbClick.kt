/*
 * Shows the RGB list when an address is known and the lamp holds no SD files. It preselects
 * rgbIndex as a position, or 0 without a config, and RgbSelectHandler receives the choice.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * Picks from OPTION_RGB; RgbSelectHandler writes it and the reply commits it.
 */
internal class RgbClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        if (activity.mAdressList.isEmpty()) return
        // with SD files on the lamp the choice stays locked
        if ((activity.mConfig?.sdCount ?: 0) > 0) return
        activity.showListDialog(
            index = activity.mConfig?.rgbIndex ?: 0,
            items = OPTION_RGB.map { it.name },
            listener = RgbSelectHandler(activity)
        )
    }
}
