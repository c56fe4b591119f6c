/*
 * Shows the chip list when an address is known and the lamp holds no SD files. The chosen row goes
 * to ChipSelectHandler.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * Picks a chip, matched by its value; ChipSelectHandler writes it and the reply commits it.
 */
internal class ChipClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        if (activity.mAdressList.isEmpty()) return
        // with SD files on the lamp the choice stays locked
        if ((activity.mConfig?.sdCount ?: 0) > 0) return
        // Chips are matched by value, not position: chipIndex 3 preselects the entry whose value
        // is "3", wherever that entry sits in the list.
        activity.showListDialog(
            index = OPTION_CHIP.indexOfFirst { it.value == (activity.mConfig?.chipIndex ?: 0).toString() },
            items = OPTION_CHIP.map { it.title },
            listener = ChipSelectHandler(activity)
        )
    }
}
