/*
 * Sets the current mode to 1, then starts the activity's sync task.
 */
package com.evtenor.lamp_control.ui.wifi

class ModeSyncStart(
    private val activity: EffectW2Activity
) : () -> Unit {
    override fun invoke() {
        activity.mCurrentMode.value = 1
        activity.startSyncTask()
    }
}
