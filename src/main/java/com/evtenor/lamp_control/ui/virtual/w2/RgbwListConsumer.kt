/*
 * Offers the RGBW types allowed by the selected chip. It finds the chip whose value equals
 * mChipIndex and keeps the rgbwType() entries whose value occurs in that chip's channel type. It
 * then opens a list dialog with the current type preselected.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.constants.rgbwType
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

class RgbwListConsumer(
    private val oneClick: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // If no chip matches mChipIndex, no dialog is shown.
        OPTION_CHIP_V2.find {
            it.value == activity.mChipIndex
        }?.also {
            // 筛选可选
            val items = rgbwType().filter { op ->
                it.channel.type.contains(op.value)
            }
            // 只有多于一项时才显示
            if (items.size > 1) {
                activity.showListDialog(
                    index = items.indexOfFirst { i ->
                        i.value == activity.mRgbType.toString()
                    },
                    items = items.map { i -> i.name },
                    listener = RgbwTypeSelectCallback(items, activity, binding)
                )
            }
        }
    }

}
