/*
 * Click handler that opens a list dialog of the gradientDmx() entries with the current
 * mGradientType preselected. The chosen entry goes to GradientTypeListener, which stores it,
 * updates the label and calls writeGroup.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.databinding.ActivityCustomMiniV2Binding
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class GradientClickConsumer(
    private val oneClick: View,
    private val activity: CustomMiniV2Activity,
    private val binding: ActivityCustomMiniV2Binding
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        activity.showListDialog(
            index = activity.mGradientType,
            items = gradientDmx(),
            listener = GradientTypeListener(activity, binding)
        )
    }

}
