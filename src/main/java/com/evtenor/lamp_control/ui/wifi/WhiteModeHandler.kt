/*
 * Routes a chosen white mode by its WhiteMode ordinal. The RGB threshold and W fix modes first
 * open a range dialog and pass the entered number to their own range handler. Every other mode
 * writes at once with a value of 0. On each path, slot 0 of the shared index and value arrays is
 * set to the mode and its value. Only then are the arrays turned into bytes and written.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig
import com.evtenor.lamp_control.other.showRangeDialog
import com.zenmevel.common.extend.toByteArray
import com.zenmevel.ledeffects.model.WhiteMode

internal class WhiteModeHandler(private val activity: SettingW2Activity, private val indexArr: IntArray, private val valueArr: IntArray, private val binding: ActivitySettingW2Binding, private val config: TwoWConfig) : (Int, String) -> Unit {
    override fun invoke(index: Int, label: String) {
        when (index) {
            WhiteMode.RGB_THRESHOLD.ordinal -> {
                activity.showRangeDialog(activity.getString(R.string.coding_white_rgb), activity.getString(R.string.coding_white_rgb_hint), true) { WhiteRgbRangeHandler(indexArr, index, valueArr, activity, binding, label, config).invoke(it) }
            }
            WhiteMode.W_FIX.ordinal -> {
                activity.showRangeDialog(activity.getString(R.string.coding_white_w), activity.getString(R.string.coding_white_w_hint), true) { WhiteWRangeHandler(indexArr, index, valueArr, activity, binding, label, config).invoke(it) }
            }
            else -> {
                // Modes without a range take a value of 0
                indexArr[0] = index
                valueArr[0] = 0
                // The arrays are turned into bytes at the call, so the write sees slot 0 as just
                // set. The callback then stores the same arrays in the config.
                activity.getViewModel().writeWhite(indexArr.toByteArray(), valueArr.toByteArray(), WhiteLabelOnlyCallback(binding, label, config, indexArr, valueArr))
            }
        }
    }
}
