/*
 * RxJava consumer that, for every Unit emission, shows a hint dialog on the given
 * ControlVirtualActivity.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

class ShowResetHintConsumer<T>(
    private val view: View,
    private val activity: ControlVirtualActivity
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        // The hint text is looked up from the activity's resources on each emission.
        activity.showHintDialog(hint = activity.getString(R.string.ctrl_reset_hint))
    }
}
