/*
 * Success callback that records mode 1, then restarts the activity's sync task.
 */
package com.evtenor.lamp_control.ui.wifi

class ModeOneSwitch(
    private val activity: TextW2Activity
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode.value = 1
        activity.startSyncTask()
    }
}
