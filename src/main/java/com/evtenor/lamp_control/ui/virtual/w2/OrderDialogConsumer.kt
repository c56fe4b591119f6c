/*
 * Opens the channel-order dialog sized by the current RGBW type. RgbwHintCallback writes the
 * finished order's hint to the RGBW row.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View

import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.dialog.showOrderDialog

import io.reactivex.rxjava3.functions.Consumer

class OrderDialogConsumer(
    private val oneClick: View,
    private val activity: SettingVirtualW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.showOrderDialog(
            count = activity.mRgbType,
            onFinish = RgbwHintCallback(binding)
        )
    }

}
