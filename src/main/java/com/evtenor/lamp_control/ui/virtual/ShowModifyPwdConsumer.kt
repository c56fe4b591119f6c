/*
 * RxJava consumer that, for every Unit emission, calls showModifyPwdDialog on the given
 * ControlVirtualActivity.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.other.showModifyPwdDialog
import io.reactivex.rxjava3.functions.Consumer

class ShowModifyPwdConsumer<T>(
    private val view: View,
    private val activity: ControlVirtualActivity
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // Every emission passes the same fixed argument.
        activity.showModifyPwdDialog("000000")
    }
}
