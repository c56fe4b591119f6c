/*
 * Acts as an activity-result callback that resumes a suspended caller with whether Bluetooth is
 * now enabled. The check runs in a coroutine on the view model's scope.
 */
package com.evtenor.lamp_control.viewmodel.ble

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.melviro.ble.BleManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 类型：lambda
// 功能：结果回调，延迟后检查蓝牙是否已开启
internal class GpsSettingsResultCallback(
    private val viewModel: BluetoothViewModel,
    private val continuation: Continuation<Boolean>
) : (Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, data: Intent?) {
        viewModel.viewModelScope.launch {
            try {
                // Waits one second so the Bluetooth state has time to settle before it is read.
                delay(1000)
                // The resultCode and data are ignored; the answer comes only from querying
                // BleManager again.
                continuation.resumeWith(Result.success(BleManager.get().isBleEnable()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
