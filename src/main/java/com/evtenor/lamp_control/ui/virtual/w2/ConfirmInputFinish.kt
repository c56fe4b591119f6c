/*
 * Input-dialog callback that ignores the index and text it receives and only closes the activity
 * through finishView.
 */
package com.evtenor.lamp_control.ui.virtual.w2

internal class ConfirmInputFinish(
    private val activity: EffectVirtualW2Activity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, text: String) {
        activity.finishView()
    }
}
