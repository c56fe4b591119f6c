/*
 * Each click emission opens a list dialog of gradientDmx() entries with the current mGradientType
 * preselected. The chosen entry goes to GradientSelectCallback, which applies it.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.view.View
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.databinding.ActivityCustomDmxBinding
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class GradientClickConsumer(
    private val view: View,
    private val activity: CustomDmxActivity,
    private val binding: ActivityCustomDmxBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // apply makes the activity both the dialog host and the source of mGradientType.
        activity.apply {
            showListDialog(
                items = gradientDmx(), index = mGradientType,
                listener = GradientSelectCallback(this, binding)
            )
        }
    }
}
