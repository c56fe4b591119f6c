/*
 * Handles a click on the rate row by listing OPTION_RATE names, preselecting the config's
 * rateIndex and applying the chosen option's value as an Int through activity.setRate.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 点击速率
 */
class RateDialogClick(
    private val oneClickView: View,
    private val activity: ControlMiniV2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Nothing happens while mAdressList is empty.
        if (activity.mAdressList.isEmpty()) return
        // rateIndex is used directly as the list position; when mConfig is null it falls back to
        // 0, the first entry.
        val index = activity.mConfig?.rateIndex ?: 0
        val titles = ArrayList<String>()
        for (bean in OPTION_RATE) {
            titles.add(bean.name)
        }
        activity.showListDialog(index = index, titles = titles){ text, i ->
            OPTION_RATE.find { it.name == text }?.let {
                // The option is found again by name, so duplicate names resolve to the first one,
                // and tvRate is updated before the rate is applied.
                activity.binding.tvRate.text = text
                activity.setRate(it.value.toInt())
            }
        }
    }

}
