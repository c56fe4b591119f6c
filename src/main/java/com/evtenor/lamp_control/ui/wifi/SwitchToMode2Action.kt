/*
 * Records mode 2 on the activity once the mode write succeeds.
 */
package com.evtenor.lamp_control.ui.wifi

internal class SwitchToMode2Action(private val activity: ImageW2Activity) : () -> Unit {

    override fun invoke() {
        activity.mCurrentMode.value = 2
    }
}
