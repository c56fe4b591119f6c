/*
 * A click consumer that opens a list dialog of each OPTION_RATE entry's name. A RateHintSetter on
 * thisApplyInlined is the listener, so the string it receives fills that view's rate_hint text.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Context
import android.view.View

import com.evtenor.lamp_control.constants.OPTION_RATE
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

class RateOptionClick(
    private val thisOneClick: View,
    private val activity: ControlVirtualActivity,
    private val thisApplyInlined: View,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        (activity as Context).showListDialog(items = OPTION_RATE.map { it.name },
            listener = RateHintSetter(thisApplyInlined))
    }
}
