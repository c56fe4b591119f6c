/*
 * Shows a confirm dialog with the wifi_del_hint text on each click; confirming runs
 * PopToSettingAction, which is passed as is and gets nothing from this activity.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog

import io.reactivex.rxjava3.functions.Consumer

/** 删除弹窗提示点击（21） */
internal class DeleteHintClick21(
    private val view: View,
    private val activity: SettingVirtualW2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.showHintDialog(
            hint = activity.getString(R.string.wifi_del_hint),
            onSure = PopToSettingAction
        )
    }

}
