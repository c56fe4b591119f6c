/*
 * Wraps WifiConnectManager.instance for a screen that scans for and joins Wi-Fi networks.
 * applyPermission requests location permission and, if needed, gets Wi-Fi switched on, then
 * reports the outcome on prefixSharedFlow as "noPermission", "success" or "noEnable". startScan
 * and connect both call it before acting. Connection progress goes out on connectSharedFlow as
 * WifiConnect values tagged "start", "success" or "failed". The scan loop's job is kept in
 * _scanJob so that stopScan can cancel it.
 */
package com.evtenor.lamp_control.viewmodel.wifi

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.viewModelScope
import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.evtenor.lamp_control.model.WifiConnect
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.wifiscanner.WifiConnectManager
import com.zenmevel.wifiscanner.callback.WifiScanCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class WifiViewModel : BaseViewModel() {

    private var _scanJob: Job? = null

    /**
     * Has no replay and no buffer, so a value emitted while nothing collects is dropped, and emit
     * suspends until every current collector has taken it.
     */
    private val _prefixMutableSharedFlow = MutableSharedFlow<String>()
    val prefixSharedFlow = _prefixMutableSharedFlow.asSharedFlow()

    private val _connectMutableSharedFlow = MutableSharedFlow<WifiConnect>()
    val connectSharedFlow = _connectMutableSharedFlow.asSharedFlow()

    /**
     * 申请定位权限和打开WiFi
     */
    suspend fun applyPermission(activity: BaseVBActivity<*>): Boolean {
        // Resumes true only when every location permission is granted, and false when any is
        // denied.
        var isGranted = suspendCoroutine { continuation ->
            val request = activity.permissionsBuilder(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ).build().apply {
                // The listener removes itself after its first result, so the continuation is
                // resumed once; resuming it a second time would throw IllegalStateException.
                addListener(object : PermissionRequest.Listener {
                    override fun onPermissionsResult(result: List<PermissionStatus>) {
                        if (result.allGranted()) {
                            continuation.resume(true)
                        } else {
                            continuation.resume(false)
                        }
                        removeListener(this)
                    }
                })
            }
            request.send()
        }

        // A denial ends here with "noPermission", so the Wi-Fi state is never checked.
        if (!isGranted) {
            _prefixMutableSharedFlow.emit("noPermission")
            return false
        }

        // If Wi-Fi is already on, isGranted stays true and "success" is emitted without opening
        // any settings screen.
        if (isGranted && !WifiConnectManager.instance.isWifiEnabled()) {
            isGranted = suspendCoroutine { continuation ->
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    // On SDK versions above P the user is sent to the system Wi-Fi settings. When
                    // that screen returns, the code waits one second and resumes with whatever
                    // Wi-Fi state it reads then.
                    activity.activityForResult(Intent(Settings.ACTION_WIFI_SETTINGS)) { _, _ ->
                        viewModelScope.launch {
                            kotlinx.coroutines.delay(1000)
                            continuation.resume(WifiConnectManager.instance.isWifiEnabled())
                        }
                    }
                } else {
                    // On P and earlier the manager is asked to enable Wi-Fi directly. If Wi-Fi is
                    // still off one second later, the result is false and "noEnable" follows.
                    WifiConnectManager.instance.setWifiEnable(true)
                    viewModelScope.launch {
                        kotlinx.coroutines.delay(1000)
                        continuation.resume(WifiConnectManager.instance.isWifiEnabled())
                    }
                }
            }
        }

        // Both "success" and "noEnable" come from this single emit, chosen by the final isGranted.
        _prefixMutableSharedFlow.emit(isGranted.conditionIf("success", "noEnable"))
        return isGranted
    }

    /**
     * 扫描WiFi
     */
    fun startScan(
        activity: BaseVBActivity<*>,
        callback: WifiScanCallback.() -> Unit
    ) {
        // Loops until cancelled by stopScan or by viewModelScope. Each round checks permission and
        // Wi-Fi again, so a denial emits "noPermission" every round and skips that round's scan.
        _scanJob = viewModelScope.launch {
            while (true) {
                val isGranted = applyPermission(activity)
                if (isGranted) WifiConnectManager.instance.startScan(callback)
                // 15 * 1000 = 15000 ms between rounds.
                kotlinx.coroutines.delay(15 * 1000)
            }
        }
    }

    /**
     * 停止配网扫描
     */
    fun stopScan() {
        // The loop is cancelled first so that no new round starts, and then the scan already
        // running in the manager is stopped.
        _scanJob?.cancel()
        WifiConnectManager.instance.stopScan()
    }

    /**
     * 判断是否已经连接wifi
     */
    fun isWifiConnected() = WifiConnectManager.instance.isWifiConnected()

    /**
     * 获取当前wifi的SSID
     */
    fun getWifiSSID() = WifiConnectManager.instance.getWifiSSID()

    /**
     * 连接wifi
     */
    fun connect(activity: BaseVBActivity<*>, account: String, password: String) =
        viewModelScope.launch {
            // The caller gets back the launched Job.
            if (applyPermission(activity)) {
                // The manager's callbacks are plain lambdas, while emit suspends, so each callback
                // launches its own coroutine to emit.
                WifiConnectManager.instance.connect(account, password) {
                    onStart {
                        viewModelScope.launch {
                            _connectMutableSharedFlow.emit(WifiConnect("start", account, password))
                        }
                    }
                    onSuccess {
                        viewModelScope.launch {
                            _connectMutableSharedFlow.emit(
                                WifiConnect(
                                    "success",
                                    account,
                                    password
                                )
                            )
                        }
                    }
                    // The failure details are ignored, and only the "failed" tag is sent with the
                    // same account and password.
                    onFailed { _, _ ->
                        viewModelScope.launch {
                            _connectMutableSharedFlow.emit(
                                WifiConnect(
                                    "failed",
                                    account,
                                    password
                                )
                            )
                        }
                    }
                }
            } else {
                // A refused permission or Wi-Fi switch is reported as "failed", with no "start"
                // event sent before it.
                viewModelScope.launch {
                    _connectMutableSharedFlow.emit(WifiConnect("failed", account, password))
                }
            }
        }

    /**
     * 断开当前wifi连接
     */
    fun disconnect() = WifiConnectManager.instance.disconnect()

}
