/*
 * Toggles the device mode on click: from mode 2 it writes mode 1 and restarts syncing on success;
 * from any other mode it stops syncing and writes mode 2 after a delay.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class ModeClickConsumer(
    private val view: View?,
    private val activity: ImageW2Activity
) : Consumer<Unit> {

    override fun accept(v: Unit) {
        when (activity.mCurrentMode.value) {
            2 -> activity.getViewModel().writeMode(1, true, onSuccess = SwitchToMode1Action(activity))
            else -> {
                // Syncing stops first; the mode-2 write runs only when the view model's delay of
                // 300 calls back.
                activity.stopSyncTask()
                activity.getViewModel().delay(300, WriteMode2Action(activity))
            }
        }
    }
}
