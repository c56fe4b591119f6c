/*
 * Click handler that opens a list dialog of the names returned by optionWhite(), called again on
 * each click. The pick goes to WhiteHintUpdater, which may open a range dialog as a further step.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.constants.optionWhite
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class WhiteOptionDialogConsumer(
    private val oneClickView: View,
    private val activity: ControlVirtualDmxActivity,
    private val applyView: View
): Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showListDialog(items = optionWhite().map { opt -> opt.name },
            listener = WhiteHintUpdater(applyView, activity))
    }
}
