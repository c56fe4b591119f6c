/*
 * Writes mode 2 through the view model. mCurrentMode becomes 2 only when the callback runs.
 */
package com.evtenor.lamp_control.ui.wifi

class ModeWriteAction(
    private val activity: EffectW2Activity
) : () -> Unit {
    override fun invoke() {
        activity.getViewModel().writeMode(2, true) {
            activity.mCurrentMode.value = 2
        }
    }
}
