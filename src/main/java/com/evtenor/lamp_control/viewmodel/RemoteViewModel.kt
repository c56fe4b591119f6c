/*
 * Starts and stops Bluetooth LE advertising through the shared BleManager instance, and logs the
 * device's Android SDK level before each start.
 */
package com.evtenor.lamp_control.viewmodel

import android.os.Build
import com.melviro.ble.BleManager
import com.king.logx.LogX
import com.zenmevel.common_ui.viewmodel.BaseViewModel

class RemoteViewModel : BaseViewModel() {

    fun startAdvertise() {
        LogX.e("${Build.VERSION.SDK_INT}")
        BleManager.get().startAdvertising {
        }
    }

    fun stopAdvertise() {
        BleManager.get().stopAdvertising()
    }

}
