/*
 * Success callback for the mode 2 write that only records mode 2 on the activity.
 */
package com.evtenor.lamp_control.ui.wifi

class ModeTwoSwitched(
    private val activity: TextW2Activity
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode.value = 2
    }
}
