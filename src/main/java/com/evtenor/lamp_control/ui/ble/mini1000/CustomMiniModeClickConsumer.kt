/*
 * Handles taps on the mode control: if the activity holds any address, it shows the custom mode
 * list with the current mode preselected, and a pick saves the index, shows its name, writes the
 * mode and restarts the animation.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.view.View
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.databinding.ActivityCustomMiniBinding
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class CustomMiniModeClickConsumer(
    private val thisOneClick: View,
    private val activity: CustomMiniActivity,
    private val binding: ActivityCustomMiniBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // With an empty address list the tap does nothing.
        if (activity.mAdressList.isNotEmpty()) {
            activity.showListDialog(index = activity.mModeIndex, items = customMini()) { index, item ->
                activity.mModeIndex = index
                binding.customMode.setText(item)
                activity.writeMode(activity.mModeIndex)
                activity.startAnimation()
            }
        }
    }
}
