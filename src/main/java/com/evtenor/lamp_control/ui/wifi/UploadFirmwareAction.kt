/*
 * Starts the activity's firmware upload when invoked.
 */
package com.evtenor.lamp_control.ui.wifi

class UploadFirmwareAction(
    private val activity: SettingW2Activity,
) : () -> Unit {

    override fun invoke() {
        activity.uploadFirmware()
    }
}
