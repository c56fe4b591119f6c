/*
 * Each click emission opens a list dialog of customDmx() entries with the current mode
 * preselected. The choice is routed to ModeSelectCallback.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.view.View
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.databinding.ActivityCustomDmxBinding
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class ModeClickConsumer(
    private val view: View,
    private val activity: CustomDmxActivity,
    private val binding: ActivityCustomDmxBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.apply {
            // mModeIndex.value can be null, so an unset mode preselects index 0, the first
            // customDmx() item.
            showListDialog(
                items = customDmx(),
                index = mModeIndex.value ?: 0,
                listener = ModeSelectCallback(this, binding)
            )
        }
    }
}
