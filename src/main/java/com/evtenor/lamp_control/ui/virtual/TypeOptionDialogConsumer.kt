/*
 * Click handler that opens a list dialog of the names returned by optionType(), which is called
 * again on each click. The picked name goes through TypeHintUpdater into applyView's type hint.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.constants.optionType
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class TypeOptionDialogConsumer(
    private val oneClickView: View,
    private val activity: ControlVirtualDmxActivity,
    private val applyView: View
): Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showListDialog(items = optionType().map { opt -> opt.name },
            listener = TypeHintUpdater(applyView))
    }
}
