/*
 * Takes the number entered in the RGB threshold dialog. It puts the mode index and that number
 * into slot 0 of the shared arrays and writes them as bytes through the view model.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.TwoWConfig
import com.zenmevel.common.extend.toByteArray

internal class WhiteRgbRangeHandler(private val indexArr: IntArray, private val index: Int, private val valueArr: IntArray, private val activity: SettingW2Activity, private val binding: ActivitySettingW2Binding, private val label: String, private val config: TwoWConfig) : (Int) -> Unit {
    override fun invoke(value: Int) {
        indexArr[0] = index
        valueArr[0] = value
        // The label callback receives the entered value in its index slot, so the label shows that
        // number.
        activity.getViewModel().writeWhite(indexArr.toByteArray(), valueArr.toByteArray(), WhiteRgbLabelCallback(binding, label, value, config, indexArr, valueArr))
    }
}
