/*
 * Toggles between mode 1 and mode 2 on each click.
 */
package com.evtenor.lamp_control.ui.wifi

class ModeToggleClick(
    private val view: android.view.View,
    private val activity: TextW2Activity
) : io.reactivex.rxjava3.functions.Consumer<kotlin.Unit> {
    override fun accept(it: Unit) {
        // For any mode but 2, sync stops first and ModeTwoWrite runs after a delay of 300. From
        // mode 2, mode 1 is written.
        if (activity.mCurrentMode.value != 2) {
            activity.stopSyncTask()
            activity.getViewModel().delay(300, ModeTwoWrite(activity))
        } else {
            activity.getViewModel().writeMode(1, true, onSuccess = ModeOneSwitch(activity))
        }
    }
}
