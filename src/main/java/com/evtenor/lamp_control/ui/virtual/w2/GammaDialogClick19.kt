/*
 * Shows a list dialog built from OPTION_GAMMA and hands the pick to GammaHintCallback bound to the
 * layout binding.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.constants.OPTION_GAMMA
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

/** 伽马弹窗点击（19） */
internal class GammaDialogClick19(
    private val view: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // The names keep OPTION_GAMMA's order, one entry per option, and are mapped again on every
        // click.
        activity.showListDialog(
            items = OPTION_GAMMA.map { bean -> bean.name },
            listener = GammaHintCallback(binding)
        )
    }

}
