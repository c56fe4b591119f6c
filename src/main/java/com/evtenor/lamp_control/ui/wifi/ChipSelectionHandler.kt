/*
 * On chip selection, runs a coroutine under a loading indicator: it applies the chosen chip, and
 * if that succeeds with a new RGB type, it updates the RGB size and channel order before
 * publishing the type.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.CHIP_W2
import com.evtenor.lamp_control.model.TwoWConfig
import kotlinx.coroutines.launch

/** 芯片名称选中 */
internal class ChipSelectionHandler(
    private val activity: SettingW2Activity,
    private val config: TwoWConfig,
) : (Int, String) -> Unit {

    override fun invoke(position: Int, value: String) {
        activity.lifecycleScope.launch {
            activity.showLoading(R.string.ble_write_start)
            val bean = CHIP_W2[position]
            val flag = activity.updateChip(bean).await()
            // The RGB type is the first comma-separated number of the channel type string, so
            // "3,1" gives 3.
            val rgbType = bean.channel.type.split(",")[0].toInt()
            if (!flag || config.rgbType == rgbType) {
                activity.dismissLoading()
                return@launch
            }
            // With the new type, the channel order is written as 0 through 6.
            val alignData = byteArrayOf(0, 1, 2, 3, 4, 5, 6)
            // Each await keeps the size, the order and the published type in sequence.
            activity.updateRGBSize(rgbType).await()
            activity.updateRGB(rgbType, alignData).await()
            activity.mRGBType.value = rgbType
            if (rgbType > 4) {
                activity.getViewModel().delay {
                    activity.showExceedDialog(rgbType)
                }
            }
            activity.dismissLoading()
        }
    }
}
