package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.common.helper.FileHelper
import com.zenmevel.objectbox.modelext.DeviceWifiExt

internal class RemoveDeviceCallback(private val activity: SettingW2Activity) : () -> Unit {
    override fun invoke() {
        // Delete the device's local files before removing the stored device
        FileHelper.deleteDir(FileHelper.getExternalFileDir(activity.iContext,
            "T1-2000W/${activity.mDevice}"))
        // Looks up the stored device by the same mDevice used in the file path.
        DeviceWifiExt.updateByName(activity.mDevice, DeviceRemover)
    }
}
