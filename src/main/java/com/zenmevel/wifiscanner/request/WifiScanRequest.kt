/*
 * Runs a single Wi-Fi scan through the platform WifiManager and reports the outcome to a
 * WifiScanCallback. startScan stores the callback, checks that Wi-Fi is on and location permission
 * is held, registers a receiver for SCAN_RESULTS_AVAILABLE_ACTION and then triggers the scan. The
 * receiver turns the results into WifiResultData, sorted strongest first. The callback and
 * receiver live in shared fields, so stopScan must be called to unregister the receiver and drop
 * the callback.
 */
package com.zenmevel.wifiscanner.request

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import com.zenmevel.wifiscanner.callback.WifiScanCallback
import com.zenmevel.wifiscanner.mode.WifiResultData
import com.zenmevel.wifiscanner.utils.WifiLogger
import com.zenmevel.wifiscanner.utils.WifiUtil

/**
 * WiFi 扫描请求，广播注册、触发扫描、解析结果
 */
internal class WifiScanRequest(
    private val context: Context,
    private val wifiManager: WifiManager,
) {
    /**
     * Set by registerScanReceiver and cleared by stopScan, which unregisters it only when it is
     * non-null.
     */
    private var scanReceiver: BroadcastReceiver? = null
    private var scanCallback: WifiScanCallback? = null

    @SuppressLint("MissingPermission")
    fun startScan(callback: WifiScanCallback) {
        this.scanCallback = callback

        // onScanStart fires before any check, so each early return below also calls onScanComplete
        // to pair with it.
        callback.onScanStart()

        // 检查 WiFi 是否开启
        if (!wifiManager.isWifiEnabled) {
            WifiLogger.e("Please turn on WiFi.")
            // Code 100 means Wi-Fi is off, 101 means location permission is missing, and 102 (in
            // handleOldResults) means no results.
            this.scanCallback?.onScanFail(100, "")
            this.scanCallback?.onScanComplete()
            return
        }

        // 检查定位权限
        if (!WifiUtil.hasLocation(context)) {
            WifiLogger.e("Location permission (ACCESS_FINE_LOCATION) is not granted.")
            this.scanCallback?.onScanFail(101, "")
            this.scanCallback?.onScanComplete()
            return
        }

        // 注册广播接收器
        registerScanReceiver()

        // 触发扫描
        WifiLogger.d("Wifi start scan.")
        @Suppress("DEPRECATION")
        val scanStarted = wifiManager.startScan()
        // A false return is only logged, so the callback hears nothing more unless a results
        // broadcast arrives.
        if (!scanStarted) {
            WifiLogger.e("Wifi scan failed.")
        }
    }

    fun stopScan() {
        scanReceiver?.let {
            context.unregisterReceiver(it)
        }
        scanReceiver = null
        scanCallback = null
    }

    private fun registerScanReceiver() {
        val callback = object : BroadcastReceiver() {
            @Suppress("DEPRECATION")
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                    // Before API 23 there is no EXTRA_RESULTS_UPDATED, so every broadcast counts
                    // as fresh results.
                    val success = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                    } else {
                        true
                    }

                    // A false extra means the scan produced nothing new, so the cached list is
                    // reported instead.
                    if (success) {
                        handleScanResults()
                    } else {
                        handleOldResults()
                    }
                    scanCallback?.onScanComplete()
                }
            }
        }
        scanReceiver = callback
        context.registerReceiver(callback, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    private fun handleScanResults() {
        // Rechecked because permission can be withdrawn between startScan and the broadcast;
        // onComplete is left to onReceive.
        if (!WifiUtil.hasLocation(context)) {
            WifiLogger.e("Permission has been revoked.")
            scanCallback?.onScanFail(101, "")
            return
        }

        // Sorted by descending level, so -40 dBm comes before -70. The name is read from wifiSsid
        // on API 33+ and from SSID otherwise; null becomes empty and surrounding quotes are
        // stripped, so "Home" in quotes becomes Home.
        val result = wifiManager.scanResults.sortedByDescending { it.level }.map {
            WifiResultData(
                name = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.wifiSsid?.toString() else (it.SSID))?: "").trim().removeSurrounding("\""),
                rssi = it.level,
                mac = it.BSSID.uppercase(),
            )
        }
        WifiLogger.d("scan new result: $result")
        scanCallback?.onScanData(result.toMutableList())
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    private fun handleOldResults() {
        val result = wifiManager.scanResults.sortedByDescending { it.level }.map {
            WifiResultData(
                name = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.wifiSsid?.toString() else (it.SSID))?: "").trim().removeSurrounding("\""),
                rssi = it.level,
                mac = it.BSSID.uppercase(),
            )
        }
        WifiLogger.d("return old result: $result")
        // Unlike handleScanResults, which passes an empty fresh list on as data, an empty stale
        // list is reported as failure 102.
        if (result.isEmpty()) {
            WifiLogger.e("Scan result failed.")
            scanCallback?.onScanFail(102, "未获取到扫描结果")
        } else {
            scanCallback?.onScanData(result.toMutableList())
        }
    }
}
