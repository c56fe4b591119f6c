/*
 * Starts pairing from the dialog. It stores the dialog's button and hint so the cmd 244 reply can
 * fill them in, sends frame 243, and disables the button while waiting.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.widget.Button
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.createFrame

internal class ControlMiniV2ActivityPairRequestHandler(
    private val activity: ControlMiniV2Activity
) : (Button, TextView) -> Unit {
    override fun invoke(button: Button, textView: TextView) {
        // 设置配对视图
        activity.pairButton = button
        activity.pairHint = textView
        // 发送配对
        activity.getViewModel().writeData(activity.mAdressList.first(), activity.mAdressList.first().tag, createFrame(243))
        button.text = activity.getString(R.string.remote_pair_doing)
        button.isEnabled = false
    }
}
