/*
 * Called back after the mode-switch delay; it writes mode 2 and then records it through
 * SwitchToMode2Action.
 */
package com.evtenor.lamp_control.ui.wifi

internal class WriteMode2Action(private val activity: ImageW2Activity) : () -> Unit {

    override fun invoke() {
        activity.getViewModel().writeMode(2, true, onSuccess = SwitchToMode2Action(activity))
    }
}
