/*
 * Applies a chip chosen from OPTION_CHIP_V2 to the activity and the screen. It stores the chip's
 * first channel type and its value, then refreshes the chip, type, RGBW order and white-row views.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.constants.rgbwType
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.other.toRGBWString

class ChipSelectCallback(
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : (Int, String) -> Unit {

    override fun invoke(i: Int, hint: String) {
        OPTION_CHIP_V2[i].let {
            // The channel type is a comma-separated list whose first entry becomes the current
            // type, so "3,4" gives 3.
            activity.mRgbType = it.channel.type.split(",")[0].toInt()
            activity.mChipIndex = it.value
            binding.setWhiteAll.visibility =
                if (activity.mRgbType > 3) View.VISIBLE else View.GONE
            binding.setChip.text = it.title
            // Types start at 1 but rgbwType() is indexed from 0, so type 4 reads entry 3.
            binding.setType.text = rgbwType()[activity.mRgbType - 1].name
            // The default order 0..6 is rendered for the new type, replacing any order shown
            // before.
            binding.setRgbw.text = intArrayOf(0, 1, 2, 3, 4, 5, 6).toRGBWString(activity.mRgbType
            )
        }
    }

}
