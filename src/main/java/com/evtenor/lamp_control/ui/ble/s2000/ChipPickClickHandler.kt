/*
 * Opens a list dialog of chip option titles, but only when at least one address is present and the
 * config has no positive sdCount.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/** chip选择 */
internal class ChipPickClickHandler(
    private val view: View,
    private val activity: ControlActivity) : Consumer<Unit> {

    override fun accept(it: Unit) {
        if (activity.mAdressList.isEmpty()) {
            return
        }

        // A null config passes this check and reaches the dialog.
        if (activity.mConfig != null && activity.mConfig!!.sdCount > 0) {
            return
        }

        activity.showListDialog(
            index = OPTION_CHIP.indexOfFirst {
                // Options are matched by value string. With a null config chipIndex falls back to
                // 0 and is compared as "0", and if nothing matches, indexOfFirst gives -1.
                it.value == (activity.mConfig?.chipIndex ?: 0).toString()
            },
            items = OPTION_CHIP.map {
                it.title
            },
            listener = ChipSelectListener(activity)
        )
    }
}
