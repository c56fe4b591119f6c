/*
 * Click handler that opens a list dialog of customDmx() modes, preselecting the current mode index
 * or 0 when it is null. The pick goes to ModeSelectListener, which applies it and calls
 * writeGroup.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.databinding.ActivityCustomMiniV2Binding
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class ModeClickConsumer(
    private val oneClick: View,
    private val activity: CustomMiniV2Activity,
    private val binding: ActivityCustomMiniV2Binding
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        activity.showListDialog(
            index = activity.mModeIndex.value ?: 0,
            items = customDmx(),
            listener = ModeSelectListener(activity, binding)
        )
    }

}
