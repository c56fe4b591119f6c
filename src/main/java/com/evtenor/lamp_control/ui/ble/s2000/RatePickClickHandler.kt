/*
 * Opens a list dialog of rate option names whenever at least one address is present, and hands the
 * choice to RateSelectListener.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

internal class RatePickClickHandler(
    private val view: View,
    private val activity: ControlActivity) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // No sdCount check follows, unlike the LED, RGB and chip pickers. The index is rateIndex,
        // or 0 for a null config.
        if (activity.mAdressList.isEmpty()) {
            return
        }

        //时序率选择
        activity.showListDialog(
            index = activity.mConfig?.rateIndex ?: 0,
            items = OPTION_RATE.map {
                it.name
            },
            listener = RateSelectListener(activity)
        )
    }
}
