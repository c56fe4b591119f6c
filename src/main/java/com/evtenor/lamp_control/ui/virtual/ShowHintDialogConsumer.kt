/*
 * Each Unit emission shows a hint dialog with the activity's ctrl_reset_hint string, looked up
 * through getString at the moment of emission.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

class ShowHintDialogConsumer(
    private val view: View,
    private val activity: ControlVirtualDmxActivity
) :
    Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showHintDialog(
            hint = activity.getString(R.string.ctrl_reset_hint)
        )
    }
}
