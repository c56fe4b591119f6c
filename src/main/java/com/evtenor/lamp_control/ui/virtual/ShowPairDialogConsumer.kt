/*
 * Each Unit emission opens the pair dialog with the fixed "XXXX" argument; its onNext callback is
 * a PairingButtonUpdater bound to this activity.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import com.evtenor.lamp_control.other.showPairDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

class ShowPairDialogConsumer(
    private val view: View,
    private val activity: ControlVirtualDmxActivity
) :
    Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.showPairDialog(
            "XXXX",
            onNext = PairingButtonUpdater(activity)
        )
    }
}
