/*
 * Joins a Wi-Fi network by SSID and password and later leaves it, using a different mechanism
 * depending on the platform level. On Android 10 and later it asks ConnectivityManager for a
 * network that matches a WifiNetworkSpecifier and binds the process to that network once it is
 * available. On earlier levels it writes a WifiConfiguration through WifiManager, enables it, and
 * watches network-state broadcasts to decide whether the attempt succeeded. The security mode set
 * through setType is read when connect runs, and the callback passed to connect receives the
 * start, success and failure reports. disconnect undoes whichever path ran, using the network
 * callback, receiver and network id kept in fields.
 */
package com.zenmevel.wifiscanner.request

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher

import com.zenmevel.wifiscanner.callback.WifiConnectCallback
import com.zenmevel.wifiscanner.mode.Constants.CONNECT_ADD_FAILED
import com.zenmevel.wifiscanner.mode.Constants.CONNECT_ENABLE_FAILED
import com.zenmevel.wifiscanner.mode.Constants.CONNECT_FAILED
import com.zenmevel.wifiscanner.mode.EncryptionType
import com.zenmevel.wifiscanner.utils.WifiLogger

class WifiConnectRequest(
    private val context: Context,
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager
) {
    /**
     * Set by connect and read only when an event arrives, by the network callback and the
     * broadcast receiver, so both report through whichever callback is current at that moment.
     */
    internal var connectCallback: WifiConnectCallback? = null
    /**
     * Id returned by addNetwork on the legacy path; -1 means no network was added, and
     * disconnectViaWifiManager treats that as nothing to remove.
     */
    private var connectNetworkId: Int = -1
    /**
     * Non-null only while the legacy state receiver is registered.
     */
    private var connectReceiver: BroadcastReceiver? = null
    /**
     * Network request callback of the Android 10+ path; disconnectViaConnectivityManager needs it
     * to be present before it releases the network.
     */
    private var mCallback: NetworkCallback? = null
    /**
     * Defaults to WPA; setType must be called before connect for another mode to take effect,
     * because both paths read this field while building the request.
     */
    private var connectEncryption: EncryptionType = EncryptionType.WPA


    fun connect(ssid: String, password: String, callback: WifiConnectCallback) {
        connectCallback = callback
        // onStart fires synchronously before either path begins, so it comes before any success or
        // failure report.
        callback.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10及以上
            connectToWifiRequest(ssid, password)
        } else {
            // Android 9及以下
            connectToWifiLegacy(ssid, password)
        }
    }

    /**
     * 使用NetworkRequest连接指定的Wi-Fi。
     */
    private fun connectToWifiRequest(ssid: String, password: String, hidden: Boolean = true) {
        // hidden defaults to true, so the request can also match a network that does not broadcast
        // its SSID. PATTERN_LITERAL makes characters such as dots in the SSID match only
        // themselves.
        val networkRequestBuilder = WifiNetworkSpecifier.Builder()
            .setIsHiddenSsid(hidden)
            .setSsidPattern(PatternMatcher(ssid, PatternMatcher.PATTERN_LITERAL))
        when (connectEncryption) {
            is EncryptionType.OPEN -> {

            }

            is EncryptionType.WEP -> {
                networkRequestBuilder.setWpa2Passphrase(password)
            }

            is EncryptionType.WPA -> {
                networkRequestBuilder.setWpa2Passphrase(password)
            }

            is EncryptionType.WPA2 -> {
                networkRequestBuilder.setWpa2Passphrase(password)
            }

            is EncryptionType.WPA3 -> {
                networkRequestBuilder.setWpa3Passphrase(password)
            }
        }
        // Removing the INTERNET capability lets the request be satisfied by a network without
        // internet access, while the specifier limits matching to the requested SSID.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .setNetworkSpecifier(networkRequestBuilder.build())
            .build()

        val callback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Binding routes this process's traffic over the new network;
                // disconnectViaConnectivityManager checks for this binding and clears it.
                connectivityManager.bindProcessToNetwork(network)
                WifiLogger.d("Wifi connection successful for android 10+.")
                connectCallback?.onSuccess()
            }

            // Called when the system cannot provide a matching network; mCallback still holds this
            // callback until disconnect or the next connect.
            override fun onUnavailable() {
                WifiLogger.e("Wifi connection failed for android 10+.")
                connectCallback?.onFailed(CONNECT_FAILED, "连接Wifi失败")
            }
        }
        // Kept so disconnect can unregister it; a second connect unregisters the earlier one first.
        mCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        mCallback = callback
        connectivityManager.requestNetwork(networkRequest, callback)
    }

    /**
     * 使用WifiManager连接指定的Wi-Fi。
     */
    private fun connectToWifiLegacy(ssid: String, password: String) {
        // Configured SSIDs are stored in quoted form, so the lookup compares against
        // formatStr(ssid). A stale entry with the same name is removed and saved so that the new
        // configuration replaces it.
        val networks = wifiManager.configuredNetworks
        val networkId = networks?.find { it.SSID == formatStr(ssid) }?.networkId ?: -1
        if (networkId != -1) {
            wifiManager.removeNetwork(networkId)
            wifiManager.saveConfiguration()
        }
        // The highest priority makes the system prefer this network over other saved ones.
        val config = createWifiConfig(ssid, password).apply {
            priority = Int.MAX_VALUE
        }
        // 添加网络配置
        connectNetworkId = wifiManager.addNetwork(config)

        // addNetwork returns -1 on failure, and the method returns before any receiver is
        // registered.
        if (connectNetworkId == -1) {
            WifiLogger.e(String.format("Failed to add or update network configuration with SSID %s.", ssid))
            connectCallback?.onFailed(CONNECT_ADD_FAILED, "添加网络配置失败")
            return
        }

        // 监听Wi-Fi连接状态变更
        unregisterConnectReceiver()
        // The receiver is registered before enableNetwork and reconnect, so no state change caused
        // by those calls is missed.
        connectReceiver = object : BroadcastReceiver() {
            // Counts every broadcast received, whether or not it reports a connection.
            var count = 0
            override fun onReceive(context: Context, intent: Intent) {
                count++
                val wifiInfo =
                    intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                wifiInfo?.let {
                    if (it.isConnected) {
                        // Either the broadcast's extra info or the current WifiInfo SSID must
                        // equal the quoted config.SSID. Example: for ssid Office, config.SSID is
                        // "Office" with quotes. A connected report for Home on the first broadcast
                        // (count 1) is ignored, while the same report on a later broadcast (count
                        // 2) ends the attempt with CONNECT_FAILED.
                        if (wifiInfo.extraInfo == config.SSID || getSSID() == config.SSID) {
                            WifiLogger.d("Wifi connection successful for android 10+.")
                            connectCallback?.onSuccess()
                            unregisterConnectReceiver()
                        } else if (count > 1) {
                            WifiLogger.e("Wifi connection failed for android 9-.")
                            connectCallback?.onFailed(CONNECT_FAILED, "连接Wifi失败")
                            unregisterConnectReceiver()
                        }
                        // Unregisters once a connected broadcast has been reported.
                    }
                }
            }
        }
        val intentFilter = IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }
        context.registerReceiver(connectReceiver, intentFilter)

        wifiManager.saveConfiguration()
        // The configuration is saved and the current link dropped before enableNetwork, whose
        // second argument asks the system to attempt a connection to the new network.
        wifiManager.disconnect()
        // 启用网络
        if (!wifiManager.enableNetwork(connectNetworkId, true)) {
            WifiLogger.e(String.format("Failed to enable network with %s.", ssid))
            // The receiver is unregistered before reporting, so no later broadcast delivers
            // another result for this attempt.
            unregisterConnectReceiver()
            connectCallback?.onFailed(CONNECT_ENABLE_FAILED, "启用网络失败")
        }

        // 重新连接
        if (!wifiManager.reconnect()) {
            WifiLogger.e(String.format("Failed to reconnect with %s.", ssid))
            unregisterConnectReceiver()
            connectCallback?.onFailed(CONNECT_ENABLE_FAILED, "启用网络失败")
        }
    }

    /**
     * 创建Wi-Fi配置对象。
     */
    private fun createWifiConfig(ssid: String, password: String): WifiConfiguration {
        // WifiConfiguration expects text values wrapped in double quotes, which is why the SSID
        // and passphrases go through formatStr.
        val config = WifiConfiguration()
        config.SSID = formatStr(ssid)
        when (connectEncryption) {
            is EncryptionType.OPEN -> {
                // KeyMgmt.NONE on its own marks an open network.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }

            is EncryptionType.WEP -> {
                // The WEP key goes in slot 0 with NONE key management and shared-key
                // authentication. Clearing the group ciphers first leaves only the 40-bit and
                // 104-bit WEP ciphers allowed.
                config.wepKeys[0] = formatStr(password)
                config.wepTxKeyIndex = 0
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                config.allowedGroupCiphers.clear()
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            }

            is EncryptionType.WPA -> {
                config.preSharedKey = formatStr(password)
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            }

            is EncryptionType.WPA2 -> {
                config.status = WifiConfiguration.Status.ENABLED
                // A 64-character hex string is taken as a raw pre-shared key and stored unquoted;
                // anything else is treated as a passphrase and quoted. Example: secret123 becomes
                // "secret123" with quotes, while 64 hex digits pass through unchanged.
                config.preSharedKey = if (Regex("[0-9A-Fa-f]{64}").matches(password))
                    password else formatStr(password)
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                // Allowing both the RSN and WPA protocols with both TKIP and CCMP ciphers lets the
                // configuration accept either protocol and either cipher.
                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            }

            is EncryptionType.WPA3 -> {
                // 仅支持Android 10+
                TODO("仅支持Android 10+ ")
            }
        }
        return config
    }

    /**
     * 断开Wi-Fi连接。
     */
    fun disconnect(): Boolean {
        // Uses the same platform-level split as connect, so it undoes whichever path that call
        // took.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10及以上
            disconnectViaConnectivityManager()
        } else {
            // Android 9及以下
            disconnectViaWifiManager()
        }
    }

    /**
     * 通过ConnectivityManager断开Wi-Fi连接（适用于Android Q及更高版本）。
     */
    private fun disconnectViaConnectivityManager(): Boolean {
        // Returns false without changing anything when no network is bound or no request is held,
        // for example before any connect or after an earlier disconnect.
        if (connectivityManager.boundNetworkForProcess == null || mCallback == null) {
            return false
        }
        // Unregistering releases the network request, and unbinding then returns the process to
        // the default network.
        connectivityManager.unregisterNetworkCallback(mCallback!!)
        connectivityManager.bindProcessToNetwork(null)
        mCallback = null
        return true
    }

    /**
     * 通过WifiManager断开Wi-Fi连接（适用于Android Q以下版本）。
     */
    private fun disconnectViaWifiManager(): Boolean {
        // The receiver is dropped first, even when there is no network to remove, so a pending
        // attempt stops reporting.
        unregisterConnectReceiver()
        // -1 means nothing was added, which counts as already disconnected.
        if (connectNetworkId == -1) {
            return true
        }
        return try {
            // The added network is removed and the device told to reconnect; the id is reset only
            // if neither call throws.
            wifiManager.removeNetwork(connectNetworkId)
            wifiManager.reconnect()
            connectNetworkId = -1
            true
        } catch (e: SecurityException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 设置加密方式。
     */
    fun setType(encryption: EncryptionType) {
        // Affects only later connect calls.
        this.connectEncryption = encryption
    }

    @SuppressLint("MissingPermission")
    private fun getSSID(): String {
        // Returns the SSID of the current connection as WifiInfo reports it, for comparison with
        // the quoted config.SSID.
        return wifiManager.connectionInfo.ssid
    }

    private fun formatStr(string: String): String {
        // Example: Office becomes "Office", wrapped in double quotes.
        return String.format("\"%s\"", string)
    }

    private fun unregisterConnectReceiver() {
        // Clearing the field after unregistering stops a repeated call from unregistering the same
        // receiver twice, which Context.unregisterReceiver rejects with IllegalArgumentException.
        connectReceiver?.let { context.unregisterReceiver(it) }
        connectReceiver = null
    }

}
