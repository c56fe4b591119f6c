package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.other.showModifyPwdDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

class ShowModifyPwdDialogConsumer(
    private val view: View,
    private val activity: ControlVirtualDmxActivity
) :
    Consumer<Unit> {
    override fun accept(it: Unit) {
        // Each Unit emission opens the password dialog with the fixed "000000" argument; back and
        // outside touches don't close it.
        activity.showModifyPwdDialog(
            "000000",
            isForced = true
        )
    }
}
