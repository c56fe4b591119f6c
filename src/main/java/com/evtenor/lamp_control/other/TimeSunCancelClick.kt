/*
 * Handles a cancel tap on the time selection dialog by dismissing it, with no callback.
 */
package com.evtenor.lamp_control.other

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

// 时间选择弹窗取消点击
class TimeSunCancelClick(
    private val view: View,
    private val dialog: TimeSunDialog
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        dialog.dismiss()
    }

}
