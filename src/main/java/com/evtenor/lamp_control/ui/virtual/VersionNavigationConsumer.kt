/*
 * Click handler that opens the coding screen that matches the activity's mVerHint. "V2.0" opens
 * CodingVirtualActivity, while "V2.1" and "V2.2" both open CodingVirtual21Activity.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Intent
import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class VersionNavigationConsumer(
    private val oneClickView: View,
    private val activity: ControlVirtualDmxActivity
): Consumer<Unit> {
    override fun accept(it: Unit) {
        // The match is on exact strings, so any other value starts no activity and the click has
        // no effect.
        when (activity.mVerHint) {
            "V2.0" -> {
                activity.startActivity(Intent(activity, CodingVirtualActivity::class.java))
            }
            "V2.2", "V2.1" -> {
                activity.startActivity(Intent(activity, CodingVirtual21Activity::class.java))
            }
        }
    }
}
