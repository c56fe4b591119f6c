package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

class ControlVirtualS2ActivityResetHintDialogConsumer7(
    private val view: View,
    private val activity: ControlVirtualS2Activity
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Only the reset hint string is supplied, shown without a title.
        activity.showHintDialog(
            hint = activity.getString(R.string.ctrl_reset_hint), showTitle = false
        )
    }
}
