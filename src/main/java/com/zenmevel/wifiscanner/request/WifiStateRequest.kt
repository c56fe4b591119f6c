/*
 * Tracks the device's Wi-Fi connection and reports connect, change and disconnect events to
 * registered WifiStateCallback listeners, alongside one-shot getters for SSID/BSSID, RSSI,
 * frequency, IPv4 address and saved networks. register picks a ConnectivityManager.NetworkCallback
 * on API 29+ and a broadcast receiver below that, and unregister repeats the same split, so it may
 * only follow a matching register. Both event paths write mActiveNetworkSSid, the last SSID
 * reported, which addCallback reads to replay onStart to late subscribers. Each getter first
 * checks that Wi-Fi is enabled and location permission is held, and returns an empty or zero value
 * when either check fails.
 */
package com.zenmevel.wifiscanner.request

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import com.zenmevel.wifiscanner.callback.WifiStateCallback
import com.zenmevel.wifiscanner.utils.WifiLogger
import com.zenmevel.wifiscanner.utils.WifiUtil

/**
 * WiFi 状态请求模块。
 *
 * 负责监听当前设备的 WiFi 连接状态变化，并在状态发生更新（连接/断开/SSID 改变）时
 * 通过 [WifiStateCallback] 通知外部业务代码。
 *
 * 兼容处理机制：
 * - **Android 10 及以上 (API 29+)**：使用 [ConnectivityManager.NetworkCallback] 监听网络变化。
 * - **Android 9 及以下**：回退使用 [android.content.BroadcastReceiver] 监听
 *    `STATE_CHANGE` 和 `CONNECTIVITY_CHANGE` 广播事件。
 *
 * 注意：获取实际连接 WiFi 的 SSID/BSSID 需要具有 **ACCESS_FINE_LOCATION** 定位权限。
 *
 * @param context 全局应用上下文
 * @param wifiManager 系统级 WifiManager 实例，负责查询连接详情及已配对网络
 * @param connectivityManager 系统级 ConnectivityManager 实例，负责全局连接状态回调监听
 *
 * @see WifiStateCallback 外部订阅连接状态变化的回调接口
 */
class WifiStateRequest constructor(
    private val context: Context,
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
) {

    /** 当前处于活跃连接状态的 WiFi SSID 名称（如果是未连接则为空字符串） */
    private var mActiveNetworkSSid: String = ""

    // ===============================================
    // 状态查询方法
    // ===============================================

    /**
     * 校验当前设备是否已建立 WiFi 连接。
     *
     * - 在 Android 10+ 上，使用现代化的 [NetworkCapabilities] 检测物理传输通道。
     * - 在旧版本上，基于 [ConnectivityManager.getActiveNetworkInfo] 判定。
     */
    fun isWifiConnected(): Boolean {
        // The split is at API 29: from there on, the default network's capabilities are checked;
        // below it, the deprecated NetworkInfo is checked.
        return if (Build.VERSION.SDK_INT >= 29) {
            checkWifiViaNetworkCapabilities()
        } else {
            isWifiConnectedLegacy()
        }
    }

    /**
     * 检查网络传输能力。
     */
    fun checkWifiViaNetworkCapabilities(): Boolean {
        // Only the default network is examined, so Wi-Fi that is up while another network is the
        // default reads as false, and no default network at all also gives false.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * 兼容旧版本的 WiFi 连接状态检查。
     */
    fun isWifiConnectedLegacy(): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
        // Both the type and isConnected must match, so a Wi-Fi network that is still connecting
        // returns false.
        return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected
    }

    /**
     * 获取当前连接的 WiFi 热点 SSID 与 BSSID。
     *
     * 该方法会执行前置权限及服务开启状态检查：
     * 如果 WiFi 关闭或缺少 ACCESS_FINE_LOCATION 权限，将返回 Pair("", "")。
     *
     * @return Pair(SSID, BSSID)，若无连接或信息不可用则返回空字符串
     */
    fun getWifiSSID(): Pair<String, String> {
        if (!wifiManager.isWifiEnabled) {
            WifiLogger.e("WiFi is turned off.")
            return Pair("", "")
        }
        if (!WifiUtil.hasLocation(context)) {
            WifiLogger.e("Location permission (ACCESS_FINE_LOCATION) is not granted.")
            return Pair("", "")
        }

        // From here the SSID is read only after both guards have passed, so a disabled radio and a
        // missing permission both end in the same empty pair.
        val wifiInfo = wifiManager.connectionInfo
        // Android quotes an SSID that reads as UTF-8
        val ssid = wifiInfo.ssid?.trim()?.removeSurrounding("\"") ?: ""
        val mac = wifiInfo.bssid ?: ""

        // The comparison runs after quote removal. When the platform hides the SSID, it reports
        // this placeholder, and the BSSID is then dropped as well instead of returned on its own.
        if (ssid == WifiManager.UNKNOWN_SSID) {
            return Pair("", "")
        }

        // The BSSID is uppercased, so "aa:bb:cc:dd:ee:ff" is returned as "AA:BB:CC:DD:EE:FF".
        return Pair(ssid, mac.uppercase())
    }

    /**
     * 获取当前 WiFi 连接的信号强度（RSSI 值）。
     *
     * 单位：dBm（范围大约在 -100 到 0 之间）。
     *
     * @return 信号强度数值
     */
    fun getWifiSignal(): Int {
        if (!wifiManager.isWifiEnabled) {
            WifiLogger.e("WiFi is turned off.")
            return 0
        }
        if (!WifiUtil.hasLocation(context)) {
            WifiLogger.e("Location permission (ACCESS_FINE_LOCATION) is not granted.")
            return 0
        }
        // The guards return 0 instead of a dBm reading, so callers cannot tell a failed check from
        // a real value of 0.
        return wifiManager.connectionInfo.rssi
    }

    /**
     * 获取当前 WiFi 连接的无线频率。
     *
     * 如 2400 MHz (2.4G 频段) 或 5150 MHz (5G 频段)。
     *
     * @return 频率（MHz）
     */
    fun getWifiFrequency(): Int {
        if (!wifiManager.isWifiEnabled) {
            WifiLogger.e("WiFi is turned off.")
            return 0
        }
        if (!WifiUtil.hasLocation(context)) {
            WifiLogger.e("Location permission (ACCESS_FINE_LOCATION) is not granted.")
            return 0
        }

        // As with getWifiSignal, 0 stands for a failed guard, not a real frequency.
        return wifiManager.connectionInfo.frequency
    }

    /**
     * 获取当前 WiFi 连接分配到的内部 IPv4 本地地址。
     *
     * @return 格式化的 IP 字符串（如 "192.168.1.15"），WiFi 关闭或缺少定位权限时返回空字符串
     */
    fun getWifiIP(): String {
        if (!wifiManager.isWifiEnabled) {
            WifiLogger.e("WiFi is turned off.")
            return ""
        }
        if (!WifiUtil.hasLocation(context)) {
            WifiLogger.e("Location permission (ACCESS_FINE_LOCATION) is not granted.")
            return ""
        }

        val wifiInfo = wifiManager.connectionInfo
        return wifiInfo.ipAddress.run {
            "${this and 0xFF}.${(this shr 8) and 0xFF}.${(this shr 16) and 0xFF}.${(this shr 24) and 0xFF}"
        }
    }

    /**
     * 获取当前设备上已配对（保存过或建议过）的 WiFi 热点数据。
     *
     * 兼容处理机制：
     * - **Android 11 (API 30+)**：通过 [WifiManager.getNetworkSuggestions]
     *   获取本应用添加的建议热点。
     * - **Android 10 及以下 (API 29-)**：通过 [WifiManager.getConfiguredNetworks] 获取系统已记录的网络配置。
     *
     * 该方法同样遵循权限前置检查（包含 WiFi 开启状态与 ACCESS_FINE_LOCATION 位置权限）。
     *
     * @return 已配对的热点列表，格式为 Pair(SSID, BSSID)
     */
    @Suppress("DEPRECATION")
    fun getWifiPairedNetworks(): MutableList<Pair<String, String>> {
        // A new list is built on every call, so a failed guard hands back an empty list and
        // callers never share state.
        val dataSources = mutableListOf<Pair<String, String>>()
        if (!wifiManager.isWifiEnabled) {
            WifiLogger.e("WiFi is turned off.")
            return dataSources
        }
        if (!WifiUtil.hasLocation(context)) {
            WifiLogger.e("Location permission (ACCESS_FINE_LOCATION) is not granted.")
            return dataSources
        }

        // From API 30 on, only the suggestions this app added are listed, not every network the
        // system has saved.
        if (Build.VERSION.SDK_INT >= 30) {
            val suggestions = wifiManager.networkSuggestions
            suggestions.map {
                // A null SSID becomes an empty string and is still added, because only the
                // unknown-SSID placeholder is filtered out.
                val ssid = it.ssid?.trim() ?: ""
                val bssid = it.bssid?.toString() ?: ""
                if (ssid != WifiManager.UNKNOWN_SSID) {
                    dataSources.add(Pair(ssid, bssid.uppercase()))
                }
            }
        } else {
            // A null configuredNetworks result skips the loop and leaves the list empty.
            val wifiListInfo = wifiManager.configuredNetworks
            wifiListInfo?.forEach {
                val ssid = it.SSID?.trim() ?: ""
                val bssid = it.BSSID ?: ""
                if (ssid != WifiManager.UNKNOWN_SSID) {
                    dataSources.add(Pair(ssid, bssid.uppercase()))
                }
            }
        }

        return dataSources
    }

    // ===============================================
    // 生命周期注册与反注册
    // ===============================================

    /**
     * 注册网络状态监听。
     */
    fun register() {
        // The API level chosen here must match the one in unregister, since each path tears down
        // only its own listener.
        if (Build.VERSION.SDK_INT >= 29) {
            registerCallback()
        } else {
            registerReceiver()
        }
    }

    /**
     * 注册基于 Android 10+ 的网络回调监听器。
     */
    fun registerCallback() {
        // The request is limited to Wi-Fi transport, so mNetworkCallback hears only about Wi-Fi
        // networks.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, and the callbacks are then delivered on that thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback, Handler())
        } else {
            connectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback)
        }
    }

    /**
     * 注册标准系统广播接收器。
     */
    fun registerReceiver() {
        // Both actions reach handleNetworkState, and its connected branch does not compare against
        // mActiveNetworkSSid, so one connect that fires both broadcasts notifies onConnected
        // twice.
        context.registerReceiver(mWifiReceiver, IntentFilter().apply {
            @Suppress("DEPRECATION")
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            @Suppress("DEPRECATION")
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
    }

    /**
     * 注销网络状态监听。
     */
    fun unregister() {
        // Without a prior register on the same branch, the platform throws
        // IllegalArgumentException for either call.
        if (Build.VERSION.SDK_INT >= 29) {
            connectivityManager.unregisterNetworkCallback(mNetworkCallback)
        } else {
            context.unregisterReceiver(mWifiReceiver)
        }
    }

    // ===============================================
    // 网络状态回调
    // ===============================================

    /**
     * 基于 NetworkCallback 实现的 Wi-Fi 监听器（仅在 Android 10+ 上注册）。
     */
    private val mNetworkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            // checkConnectedWifi reads the default network rather than this network argument, so
            // Wi-Fi that comes up behind another default sends no onConnected from here.
            override fun onAvailable(network: Network) {
                checkConnectedWifi()
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                // This can fire many times for one network, so checkCapabilities drops any repeat
                // of the stored SSID.
                checkCapabilities(networkCapabilities)
            }

            override fun onLost(network: Network) {
                WifiLogger.e("WiFi-NetworkCallback已断开")
                // The stored SSID is passed on before it is cleared, which lets listeners learn
                // which network was lost and stops addCallback from replaying it afterwards.
                notifyDisconnected(mActiveNetworkSSid)
                mActiveNetworkSSid = ""
            }
        }

    /**
     * 检查当前连接的能力，仅处理 Wi-Fi 或 Wi-Fi Aware 传输通道。
     */
    private fun checkCapabilities(networkCapabilities: NetworkCapabilities) {
        // TRANSPORT_WIFI_AWARE is accepted too, although registerCallback only requests
        // TRANSPORT_WIFI.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
        ) {
            val wifiInfo = wifiManager.connectionInfo
            // Unlike getWifiSSID, the quotes are kept here, so listeners and mActiveNetworkSSid
            // get the SSID in the same quoted form that onAvailable stores.
            val ssid = wifiInfo.ssid?.trim() ?: ""
            val mac = wifiInfo.bssid?.toString() ?: ""

            // 过滤掉未知信号或与上次记录相同的重复信号
            if (ssid.isNotEmpty() && ssid != WifiManager.UNKNOWN_SSID && ssid != mActiveNetworkSSid) {
                WifiLogger.d("WiFi-NetworkCallback状态改变: ${ssid} ($mac)")
                // For example, onAvailable stores "\"Home\"", so a later capability change on Home
                // sends nothing, and only a switch to "\"Office\"" fires onChange.
                mActiveNetworkSSid = ssid
                notifyChanged(ssid, mac)
            }
        }
    }

    /**
     * 检查 Wi-Fi 是否真正连接成功并下发已连接通知。
     */
    private fun checkConnectedWifi() {
        // activeNetwork can be null, and then the capabilities are null, the comparison with true
        // fails and nothing is sent.
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            val wifiInfo = wifiManager.connectionInfo
            val ssid = wifiInfo.ssid?.trim() ?: ""
            val mac = wifiInfo.bssid ?: ""

            // Only an empty SSID is filtered here, so the unknown-SSID placeholder can reach
            // onConnected when location access is missing.
            if (ssid.isNotEmpty()) {
                WifiLogger.d("已连接到WiFi-NetworkCallback: ${ssid} ($mac)")
                mActiveNetworkSSid = ssid
                notifyConnected(ssid, mac)
            }
        }
    }

    /**
     * 基于 BroadcastReceiver 实现的 Wi-Fi 传统检测机制（用于 Android 9 及以下）。
     */
    private val mWifiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String? = intent.action
            when (action) {
                @Suppress("DEPRECATION")
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    // For this action the current default network's info is read instead of an
                    // intent extra, so a non-Wi-Fi default matches neither branch of
                    // handleNetworkState.
                    val info = connectivityManager.activeNetworkInfo
                    info?.let { handleNetworkState(it) }
                }
                @Suppress("DEPRECATION")
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    // This broadcast carries the Wi-Fi NetworkInfo itself, so it is the path that
                    // reports disconnects when the default network has moved to another type.
                    val info = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                    info?.let { handleNetworkState(it) }
                }
            }
        }
    }

    /**
     * 解析 Wi-Fi 网络状态变化事件（用于兼容模式）。
     */
    private fun handleNetworkState(networkInfo: NetworkInfo) {
        // The else branch takes any Wi-Fi info that is not connected, including connecting states,
        // so onDisConnected can come more than once, with an empty SSID after the first clear.
        if (networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected) {
            val wifiInfo = wifiManager.connectionInfo
            val ssid = wifiInfo.ssid?.trim() ?: ""
            val mac = wifiInfo.bssid ?: ""
            if (ssid.isNotEmpty()) {
                WifiLogger.d("${ssid} ($mac)")
                mActiveNetworkSSid = ssid
                notifyConnected(ssid, mac)
            }
        } else if (networkInfo.type == ConnectivityManager.TYPE_WIFI && !networkInfo.isConnected) {
            WifiLogger.e("WiFi-Reveiver已断开")
            notifyDisconnected(mActiveNetworkSSid)
            mActiveNetworkSSid = ""
        }
    }

    // ===============================================
    // 回调事件管理
    // ===============================================

    /**
     * 向注册者下发 Wi-Fi 已连接到某特定 SSID 的通知。
     */
    private fun notifyConnected(ssid: String, mac: String) {
        // Listeners are called in the order they were added, straight from the live list, so a
        // callback must not add or remove listeners while it is being notified.
        mCallbacks.forEach {
            it.onConnected(ssid, mac)
        }
    }

    /**
     * 向注册者下发 Wi-Fi 连接状态或配置发生变化的通知。
     */
    private fun notifyChanged(ssid: String, mac: String) {
        mCallbacks.forEach {
            it.onChange(ssid, mac)
        }
    }

    /**
     * 向注册者下发 Wi-Fi 已断开连接的通知。
     */
    private fun notifyDisconnected(ssid: String) {
        mCallbacks.forEach {
            it.onDisConnected(ssid)
        }
    }

    /**
     * The contains check in addCallback keeps each instance in this list at most once.
     */
    private val mCallbacks = mutableListOf<WifiStateCallback>()

    /**
     * 添加 Wi-Fi 状态回调监听器，并自动同步一次当前的连接快照。
     *
     * @param callback 回调实例
     */
    fun addCallback(callback: WifiStateCallback) {
        // Adding an instance that is already registered does nothing, and it gets no second
        // onStart.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback)
            // 如果已经处于连接状态了，立即触发一次初始通知
            if (mActiveNetworkSSid.isNotEmpty()) {
                // onStart gets only the stored SSID, with quotes kept, and it is sent only if an
                // event path has already recorded a connection.
                callback.onStart(mActiveNetworkSSid)
            }
        }
    }

    /**
     * 移除指定的 Wi-Fi 状态回调监听器。
     *
     * @param callback 已存在的回调实例
     */
    fun removeCallback(callback: WifiStateCallback) {
        // Removing an instance that is not registered leaves the list unchanged.
        mCallbacks.remove(callback)
    }

    /**
     * 移除全部已订阅的 Wi-Fi 状态监听器。
     */
    fun removeAllCallbacks() {
        // This clears only the listeners, and the system-level callback or receiver stays
        // registered until unregister runs.
        mCallbacks.clear()
    }
}
