/*
 * Applies an RGBW type picked from the filtered list that RgbwListConsumer builds. It updates
 * mRgbType and the type, RGBW order and white-row views the same way ChipSelectCallback does, but
 * keeps the chip.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.constants.rgbwType
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.toRGBWString

class RgbwTypeSelectCallback(
    private val items: List<OptionBean>,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : (Int, String) -> Unit {

    override fun invoke(i: Int, label: String) {
        // i indexes the filtered items, not rgbwType(), so the value is read from items; an item
        // value of "4" gives type 4.
        activity.mRgbType = items[i].value.toInt()
        // white channels (types above 3) have their white rows, as after a chip
        binding.setWhiteAll.visibility = if (activity.mRgbType > 3) View.VISIBLE else View.GONE
        binding.setType.text = rgbwType()[activity.mRgbType - 1].name
        // The order resets to the default 0..6 for the new type.
        binding.setRgbw.text = intArrayOf(0, 1, 2, 3, 4, 5, 6).toRGBWString(activity.mRgbType
        )
    }

}
