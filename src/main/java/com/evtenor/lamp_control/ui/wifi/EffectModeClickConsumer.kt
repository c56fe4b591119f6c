/*
 * Reacts to a mode-button click by switching the activity's mode.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class EffectModeClickConsumer<T> (private val view: View,private val activity: EffectW2Activity):Consumer<Unit>{
    override fun accept(t: Unit) {
        // Mode 2 writes mode 1 and starts syncing once that write completes. Any other mode first
        // stops the sync task and then runs the mode write through the view model's delay.
        if (activity.mCurrentMode.value == 2) {
            activity.getViewModel().writeMode(1, true) {
                ModeSyncStart(activity).invoke()
            }
        } else {
            activity.stopSyncTask()
            activity.getViewModel().delay {
                ModeWriteAction(activity).invoke()
            }
        }
    }
}
