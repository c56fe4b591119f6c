/*
 * Opens the pairing dialog when a click event arrives. It keeps the dialog on the activity and
 * wires dismiss and pair callbacks to it.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.view.View
import com.evtenor.lamp_control.other.showPairDialog
import io.reactivex.rxjava3.functions.Consumer

internal class ControlMiniV2ActivityPairDialogClickConsumer(
    private val view: View,
    private val activity: ControlMiniV2Activity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // An empty code is shown when no config has been read yet or its pair code is null.
        activity.pairDialog = activity.showPairDialog(
            code = activity.mConfig?.pairCode ?: "",
            onDismiss = ControlMiniV2ActivityPairDismissAction(activity),
            onNext = ControlMiniV2ActivityPairRequestHandler(activity)
        )
    }
}
