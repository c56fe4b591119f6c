/*
 * An RxJava click consumer that opens a list dialog on the activity showing each OPTION_CHIP_V2
 * entry's title. The dialog's listener is a ChipHintSetter bound to thisApplyInlined, so the
 * string it is handed lands in that view's chip_hint text.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Context
import android.view.View

import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

class ChipOptionClick(
    private val thisOneClick: View,
    private val activity: ControlVirtualActivity,
    private val thisApplyInlined: View,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        (activity as Context).showListDialog(
            items = OPTION_CHIP_V2.map { it.title },
            listener = ChipHintSetter(thisApplyInlined))
    }
}
