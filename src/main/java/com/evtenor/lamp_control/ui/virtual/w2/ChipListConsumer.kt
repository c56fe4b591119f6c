/*
 * Opens a list dialog of the OPTION_CHIP_V2 titles each time its Rx stream emits. The picked
 * position goes to ChipSelectCallback, which updates the activity's chip state and the screen.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

class ChipListConsumer(
    private val oneClick: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.showListDialog(
            items = OPTION_CHIP_V2.map { it.title },
            listener = ChipSelectCallback(activity, binding)
        )
    }

}
