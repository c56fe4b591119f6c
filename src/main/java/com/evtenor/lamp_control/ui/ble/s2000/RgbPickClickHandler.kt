/*
 * Opens a list dialog of RGB option names when an address is present, and hands the choice to
 * RgbSelectListener.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

internal class RgbPickClickHandler(
    private val view: View,
    private val activity: ControlActivity) : Consumer<Unit> {

    override fun accept(it: Unit) {
        if (activity.mAdressList.isEmpty()) {
            return
        }

        // Returns when the config holds a positive sdCount. Otherwise the index passed is
        // rgbIndex, or 0 for a null config, taken as a plain position.
        if (activity.mConfig != null && activity.mConfig!!.sdCount > 0) {
            return
        }
        //rgb选择
        activity.showListDialog(
            index = activity.mConfig?.rgbIndex ?: 0,
            items = OPTION_RGB.map {
                it.name
            },
            listener = RgbSelectListener(activity)
        )
    }
}
