/*
 * Runs after mode 1 is written, recording mode 1 and restarting the sync task.
 */
package com.evtenor.lamp_control.ui.wifi

internal class SwitchToMode1Action(private val activity: ImageW2Activity) : () -> Unit {

    override fun invoke() {
        activity.mCurrentMode.value = 1
        activity.startSyncTask()
    }
}
