/*
 * Click handler that opens a list dialog on the activity showing the name of each OPTION_CHIP512
 * entry. It passes ChipHintUpdater as the listener, so the picked name ends up as the chip hint
 * text in applyView.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_CHIP512
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class ChipOptionDialogConsumer(
    private val oneClickView: View,
    private val activity: ControlVirtualDmxActivity,
    private val applyView: View
): Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showListDialog(items = OPTION_CHIP512.map { opt -> opt.name },
            listener = ChipHintUpdater(applyView))
    }
}
