/*
 * Process-wide singleton that wraps WifiManager and ConnectivityManager and forwards scanning,
 * connecting and state queries to WifiScanRequest, WifiConnectRequest and WifiStateRequest. init
 * must run first: it gets the system services from the application context and builds those
 * helpers, and until then every helper field is null, so forwarded calls do nothing and return
 * false, 0, an empty string or an empty collection. Methods that take a lambda create a fresh
 * callback object, let the caller configure it, then pass it to a helper. checkInitialize only
 * logs when init was skipped and never stops the call.
 */
package com.zenmevel.wifiscanner

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.zenmevel.wifiscanner.callback.WifiConnectCallback
import com.zenmevel.wifiscanner.callback.WifiScanCallback
import com.zenmevel.wifiscanner.callback.WifiStateCallback
import com.zenmevel.wifiscanner.mode.EncryptionType
import com.zenmevel.wifiscanner.request.WifiConnectRequest
import com.zenmevel.wifiscanner.request.WifiScanRequest
import com.zenmevel.wifiscanner.request.WifiStateRequest
import com.zenmevel.wifiscanner.utils.WifiLogger

/**
 * The private constructor means the only instance is the one from instance.
 */
class WifiConnectManager private constructor() {

    /**
     * Holds the context passed to init; lateinit, so it has no value until init runs.
     */
    private lateinit var mContext: Context
    private var mWifiManager: WifiManager? = null
    private var mConnectivityManager: ConnectivityManager? = null
    private var mWifiScanner: WifiScanRequest? = null
    private var mWifiConnector: WifiConnectRequest? = null
    private var mWifiState: WifiStateRequest? = null

    companion object {
        /**
         * Created on first access under a lock, so concurrent first calls still share one manager.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiConnectManager()
        }
    }

    val wifiManager: WifiManager?
        get() {
            return mWifiManager
        }

    val connectivityManager: ConnectivityManager?
        get() {
            return mConnectivityManager
        }

    /**
     * 初始化
     *
     * @param context Context
     * @param enableLog Boolean 是否开启日志
     */
    fun init(context: Context, enableLog: Boolean = false) {
        mContext = context

        mWifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        mConnectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The scanner needs only WifiManager, while the connector and state helper also need
        // ConnectivityManager, so each is built only when its managers exist.
        mWifiManager?.let {
            mWifiScanner = WifiScanRequest(context, it)
            mConnectivityManager?.let { connectivityManager ->
                mWifiConnector = WifiConnectRequest(context, it, connectivityManager)
                mWifiState = WifiStateRequest(context, it, connectivityManager)
            }
        }
        WifiLogger.setLogger(enableLog)

        WifiLogger.d("wifi initialization successful.")
    }

    /**
     * 获取 wifi 开关状态
     *
     * @return Boolean
     */
    fun isWifiEnabled(): Boolean {
        checkInitialize()
        // Returns false before init, since checkInitialize only logs.
        return mWifiManager?.isWifiEnabled ?: false
    }

    /**
     * 设置 wifi 开关
     *
     * @param enable Boolean
     * @return Boolean
     */
    fun setWifiEnable(enable: Boolean): Boolean {
        checkInitialize()
        WifiLogger.d("On Android 10 and above, the user has to enable wifi manually.")
        return mWifiManager?.setWifiEnabled(enable) ?: false
    }

    /**
     * 开始扫描 Wifi
     *
     * @param scanCallback Function1<[@kotlin.ParameterName] WifiScanCallback, Unit>
     * @return Unit
     */
    fun startScan(scanCallback: WifiScanCallback.() -> Unit) {
        checkInitialize()
        // The callback is fully configured before the scan starts.
        val wifiScanCallback = WifiScanCallback()
        scanCallback.invoke(wifiScanCallback)
        // Any earlier scan is stopped before the new one starts with the new callback.
        mWifiScanner?.stopScan()
        mWifiScanner?.startScan(wifiScanCallback)
    }

    /**
     * 停止扫描 Wifi
     */
    fun stopScan() {
        // No init check: before init the scanner is null and this does nothing.
        mWifiScanner?.stopScan()
    }

    /**
     * 设置 Wifi 加密方式
     *
     * @param encryption [@kotlin.ParameterName] EncryptionType
     * @return Unit
     */
    fun setEncryptionType(encryption: EncryptionType) {
        checkInitialize()
        // Forwarded to the connector; ignored before init because the connector is null.
        mWifiConnector?.setType(encryption)
    }

    /**
     * 连接指定 ssid 的 Wifi
     *
     * @param name String
     * @param password String
     * @param callback WifiConnectCallback
     */
    fun connect(name: String, password: String, callback: WifiConnectCallback.() -> Unit) {
        checkInitialize()
        val connectCallback = WifiConnectCallback()
        callback.invoke(connectCallback)
        // Before init the callback is configured but never handed on, so it gets no events.
        mWifiConnector?.connect(name, password, connectCallback)
    }

    /**
     * 断开连接所有设备
     *
     * @return Boolean
     */
    fun disconnect(): Boolean {
        // Like the state queries below, there is no init check, and results fall back to false, an
        // empty pair, 0, an empty string or an empty list.
        return mWifiConnector?.disconnect() ?: false
    }

    /**
     * 判断 Wifi 是否已连接
     *
     * @return Boolean
     */
    fun isWifiConnected(): Boolean {
        return mWifiState?.isWifiConnected() ?: false
    }

    /**
     * 获取当前连接上的 wifi ssid 和 bssid
     *
     * @return Pair<String, String>
     */
    fun getWifiSSID(): Pair<String, String> {
        // Before init this yields ("", ""); per the doc, the first value is the SSID and the
        // second the BSSID.
        return mWifiState?.getWifiSSID() ?: Pair("", "")
    }

    /**
     * 获取当前连接上的 wifi 信号强度
     *
     * @return Int
     */
    fun getWifiSignal(): Int {
        return mWifiState?.getWifiSignal() ?: 0
    }

    /**
     * 获取当前连接上的 wifi 频率值
     *
     * @return Int
     */
    fun getWifiFrequency(): Int {
        return mWifiState?.getWifiFrequency() ?: 0
    }

    /**
     * 获取当前连接上的 wifi Ip
     *
     * @return String
     */
    fun getWifiIP(): String {
        return mWifiState?.getWifiIP() ?: ""
    }

    /**
     * 获取已记住密码 Wifi 列表，已连接的放第一个
     *
     * @return MutableList<Pair<String, String>>
     */
    fun getWifiPairedNetworks(): MutableList<Pair<String, String>> {
        return mWifiState?.getWifiPairedNetworks() ?: mutableListOf()
    }

    /**
     * 添加 Wifi 网络监听
     *
     * @param callback WifiStateCallback
     */
    fun addStateCallback(callback: WifiStateCallback.() -> Unit): WifiStateCallback {
        val stateCallback = WifiStateCallback()
        callback.invoke(stateCallback)
        mWifiState?.addCallback(stateCallback)
        // The same object is returned so the caller can later pass it to removeStateCallback;
        // before init it is returned but never added.
        return stateCallback
    }

    /**
     * 移除 Wifi 网络监听
     *
     * @param callback WifiStateCallback
     */
    fun removeStateCallback(callback: WifiStateCallback) {
        mWifiState?.removeCallback(callback)
    }

    /**
     * 清空 Wifi 网络监听
     */
    fun clearStateCallback() {
        mWifiState?.removeAllCallbacks()
    }

    /**
     * 注册网络监听
     */
    fun register() {
        checkInitialize()
        mWifiState?.register()
    }

    /**
     * 注销网络监听
     */
    fun unregister() {
        // Callbacks are cleared before unregistering, so after unregister and register again,
        // earlier callbacks must be added anew.
        clearStateCallback()
        mWifiState?.unregister()
    }

    /**
     * 检查是否已初始化
     */
    private fun checkInitialize() {
        // mWifiManager serves as the initialized flag; the check only logs and the caller goes on.
        if (mWifiManager == null) {
            WifiLogger.e("not initialized, please call init first.")
        }
    }
}
