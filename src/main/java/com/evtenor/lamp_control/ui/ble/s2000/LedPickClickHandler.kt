/*
 * Opens a list dialog of LED option names when an address is present, and hands the choice to
 * LedSelectListener.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_LED
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

internal class LedPickClickHandler(
    private val view: View,
    private val activity: ControlActivity) : Consumer<Unit> {

    override fun accept(it: Unit) {
        if (activity.mAdressList.isEmpty()) {
            return
        }

        // Returns when the config holds a positive sdCount. Otherwise the index passed is
        // ledIndex, or 0 for a null config, used as a position rather than matched by value.
        if (activity.mConfig != null && activity.mConfig!!.sdCount > 0) {
            return
        }
        //灯珠颜色选择
        activity.showListDialog(
            index = activity.mConfig?.ledIndex ?: 0,
            items = OPTION_LED.map {
                it.name
            },
            listener = LedSelectListener(activity)
        )
    }
}
