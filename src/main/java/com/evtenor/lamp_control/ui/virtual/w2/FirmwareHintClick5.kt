/*
 * Asks for confirmation with the wifi_set_firm_new text on each click; only the sure button runs
 * UploadFirmwareAction, which is built anew for every click with the activity.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog

import io.reactivex.rxjava3.functions.Consumer

/** 固件升级弹窗提示点击（5） */
internal class FirmwareHintClick5(
    private val view: View,
    private val activity: SettingVirtualW2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.showHintDialog(
            hint = activity.getString(R.string.wifi_set_firm_new),
            onSure = UploadFirmwareAction(activity)
        )
    }
}
