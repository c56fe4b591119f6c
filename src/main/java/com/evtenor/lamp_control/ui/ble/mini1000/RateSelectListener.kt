/*
 * Selection callback for rates that stores the picked index on the activity and then writes that
 * rate.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.evtenor.lamp_control.constants.OPTION_RATE

/**
 * 速率选中监听器
 */
internal class RateSelectListener internal constructor(private val activity: ControlMiniActivity) :
    Function2<Int, String, Unit> {
    override fun invoke(index: Int, it: String) {
        activity.run {
            rateTransitIndex = index
            // The index must lie within OPTION_RATE's bounds.
            writeRate(OPTION_RATE[index].value)
        }
    }

}
