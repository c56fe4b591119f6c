/*
 * Acts as the tap callback of the white-type list on the virtual W2 setting screen and writes the
 * result into the setWhite text. For the RGB-threshold and fixed-white types it first opens a
 * range dialog. The text changes only when a value comes back from that dialog, and then reads
 * "name - value". Any other type shows just its name at once.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.other.showRangeDialog
import com.zenmevel.ledeffects.model.WhiteMode

/** The white type picked in the list (one white channel), with its level where the type has one. */
internal class WhiteTypeListCallback(
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : (Int, String) -> Unit {
    override fun invoke(pos: Int, name: String) {
        // Positions from whiteType() are compared with WhiteMode ordinals, so the list
        // must keep the enum's declaration order.
        with(binding) {
            // threshold and fixed-white modes ask for a level first
            if (pos == WhiteMode.RGB_THRESHOLD.ordinal) {
                activity.showRangeDialog(
                    activity.getString(R.string.coding_white_rgb),
                    activity.getString(R.string.coding_white_rgb_hint),
                    true
                ) { data -> setWhite.text = "$name - $data" }
            } else if (pos == WhiteMode.W_FIX.ordinal) {
                activity.showRangeDialog(
                    activity.getString(R.string.coding_white_w),
                    activity.getString(R.string.coding_white_w_hint),
                    true
                ) { data -> setWhite.text = "$name - $data" }
            } else setWhite.text = name
        }
    }
}
