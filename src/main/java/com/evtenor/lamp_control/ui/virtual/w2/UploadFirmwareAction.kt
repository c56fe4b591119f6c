/*
 * Forwards the call to the settings activity's uploadFirmware method.
 */
package com.evtenor.lamp_control.ui.virtual.w2

class UploadFirmwareAction(
    private val receiver: SettingVirtualW2Activity
) : () -> Unit {

    override fun invoke() {
        receiver.uploadFirmware()
    }

}
