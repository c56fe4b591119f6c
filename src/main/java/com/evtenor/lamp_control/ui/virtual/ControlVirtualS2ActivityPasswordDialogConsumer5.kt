/*
 * RxJava Unit consumer that, on each emission, opens the activity's modify-password dialog with
 * "000000" and isForced set to true.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.other.showModifyPwdDialog
import io.reactivex.rxjava3.functions.Consumer

class ControlVirtualS2ActivityPasswordDialogConsumer5(
    private val view: View,
    private val activity: ControlVirtualS2Activity
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showModifyPwdDialog("000000", isForced = true)
    }
}
