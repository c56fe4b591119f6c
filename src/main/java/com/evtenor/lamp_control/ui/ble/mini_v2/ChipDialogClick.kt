/*
 * Handles a click on the chip row of ControlMiniV2Activity. It shows a list dialog of
 * OPTION_CHIP_V2 titles with the entry for the current config preselected, then updates tvChip and
 * applies the picked option through activity.setChip.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 点击芯片
 */
class ChipDialogClick(
    private val oneClickView: View,
    private val activity: ControlMiniV2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Nothing happens while mAdressList is empty.
        if (activity.mAdressList.isEmpty()) return
        // -1 when no chip matches the current config
        var index = -1
        run loop@ {
            // Matching is by string: a chipIndex of 2 (or 0 when mConfig is null) selects the
            // first option whose value is "2", and return@loop leaves run at that first match.
            OPTION_CHIP_V2.forEachIndexed { i, bean ->
                if (bean.value == (activity.mConfig?.chipIndex ?: 0).toString()) {
                    index = i
                    return@loop
                }
            }
        }
        val titles: List<String> = OPTION_CHIP_V2.map { it.title }
        activity.showListDialog(index = index, titles = ArrayList(titles)){ text, i ->
            OPTION_CHIP_V2.find { it.title == text }?.let {
                activity.binding.tvChip.text = text
                activity.setChip(it)
            }
        }
    }

}
