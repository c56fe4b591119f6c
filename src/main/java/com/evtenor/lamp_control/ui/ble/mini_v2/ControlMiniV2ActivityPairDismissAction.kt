/*
 * Clears the pairing dialog, hint and button references on dismiss, so a later cmd 244 reply skips
 * them.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

internal class ControlMiniV2ActivityPairDismissAction(
    private val activity: ControlMiniV2Activity
) : () -> Unit {
    override fun invoke() {
        activity.pairHint = null
        activity.pairButton = null
        activity.pairDialog = null
    }
}
