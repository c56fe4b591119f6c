/*
 * Handles a click on the RGB row by listing OPTION_RGB names, preselecting the config's rgbIndex
 * and applying the chosen option's value as an Int through activity.setRgb.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 点击Rgb调整方向
 */
class RgbDialogClick(
    private val oneClickView: View,
    private val activity: ControlMiniV2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Nothing happens while mAdressList is empty.
        if (activity.mAdressList.isEmpty()) return
        // rgbIndex is used directly as the list position; when mConfig is null it falls back to 0,
        // the first entry.
        val index = activity.mConfig?.rgbIndex ?: 0
        val titles = ArrayList<String>()
        for (bean in OPTION_RGB) {
            titles.add(bean.name)

        }
        activity.showListDialog(index = index, titles = titles){ text, i ->
            OPTION_RGB.find { it.name == text }?.let {
                // The option is found again by name, so duplicate names resolve to the first one,
                // and tvRgb is updated before the value is applied.
                activity.binding.tvRgb.text = text
                activity.setRgb(it.value.toInt())
            }
        }
    }

}
