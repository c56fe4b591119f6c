/*
 * Click handler that opens a list dialog on the activity showing the name of each OPTION_RGBW
 * entry. It passes RgbwHintUpdater as the listener, so the picked name ends up as the RGBW hint
 * text in applyView.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_RGBW
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class RgbwOptionDialogConsumer(
    private val oneClickView: View,
    private val activity: ControlVirtualDmxActivity,
    private val applyView: View
): Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showListDialog(items = OPTION_RGBW.map { opt -> opt.name },
            listener = RgbwHintUpdater(applyView))
    }
}
