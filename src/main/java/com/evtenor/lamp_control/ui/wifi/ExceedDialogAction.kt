/*
 * Shows the exceed dialog for the size given at construction.
 */
package com.evtenor.lamp_control.ui.wifi

internal class ExceedDialogAction(
    private val activity: SettingW2Activity,
    private val size: Int,
) : () -> Unit {

    override fun invoke() {
        activity.showExceedDialog(size)
    }
}
