/*
 * Delayed action that writes mode 2; on success, ModeTwoSwitched records it.
 */
package com.evtenor.lamp_control.ui.wifi

class ModeTwoWrite(
    private val activity: TextW2Activity
) : () -> Unit {
    override fun invoke() {
        activity.getViewModel().writeMode(2, true, onSuccess = ModeTwoSwitched(activity))
    }
}
