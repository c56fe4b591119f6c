/*
 * Stand-in for the T1-2000W's Wi-Fi hotspot (the controller's radio, a device not to be had here),
 * under Robolectric only: the host's Wi-Fi is on and its scans find the hotspot; a network request
 * for the hotspot's SSID with its WPA2 passphrase is answered by joining it (the Wi-Fi network
 * becomes the active one, connected to that SSID), and releasing the request leaves it. The
 * controller itself answers behind it (ControllerStandIn). Robolectric is not on the app's compile
 * path, so its shadows are reached by reflection.
 */
package com.evtenor.standin

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiSsid
import android.net.wifi.WifiNetworkSpecifier
import android.os.Handler
import android.os.Looper

object HotspotStandIn {

    /** The passphrase a T1-2000W's hotspot has unless changed. */
    const val PASSWORD = "12345678"

    private const val BSSID = "c0:ff:ee:20:00:01"

    /** The SSID joined, "" when none. */
    @Volatile var joined = ""
        private set

    private var ssid = ""
    private var password = PASSWORD
    private var member: NetworkCallback? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Switches the host's Wi-Fi on with the hotspot [ssid] in range and starts answering the app's
     * network requests for it (checked every 100 ms of the main looper's clock).
     */
    @JvmStatic
    fun install(context: Context, ssid: String, password: String = PASSWORD) {
        this.ssid = ssid
        this.password = password
        joined = ""
        member = null
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION") wifi.setWifiEnabled(true)
        val result = shadow("ShadowScanResult").methods.first { it.name == "newInstance" && it.parameterCount == 5 }
            .invoke(null, ssid, BSSID, "[WPA2-PSK-CCMP][ESS]", -45, 2412) as ScanResult
        // the SSID as Android 13 and on gives it
        result.wifiSsid = WifiSsid.fromBytes(ssid.toByteArray())
        shadowOf(wifi).call("setScanResults", listOf(result))
        val connectivity = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        handler.removeCallbacksAndMessages(null)
        handler.post(object : Runnable {
            override fun run() {
                answer(wifi, connectivity)
                handler.postDelayed(this, 100)
            }
        })
    }

    /** Joins on a request that names the hotspot and its passphrase; leaves when it is released. */
    @Suppress("UNCHECKED_CAST")
    private fun answer(wifi: WifiManager, connectivity: ConnectivityManager) {
        val requests = shadow("ShadowConnectivityManager").getDeclaredField("networkCallbacks")
            .apply { isAccessible = true }.get(null) as Map<NetworkCallback, Any>
        member?.let { if (it !in requests) leave(wifi, connectivity) }
        if (member != null) return
        val (callback, _) = requests.entries.map { (callback, registration) ->
            callback to registration.javaClass.getDeclaredField("request").apply { isAccessible = true }.get(registration) as NetworkRequest?
        }.firstOrNull { (_, request) ->
            val specifier = request?.networkSpecifier as? WifiNetworkSpecifier
            specifier?.ssidPatternMatcher?.path == ssid && specifier.wifiConfiguration.preSharedKey == "\"$password\""
        } ?: return
        member = callback
        joined = ssid
        val cm = shadowOf(connectivity)
        cm.call("setActiveNetworkInfo", shadow("ShadowNetworkInfo").getMethod(
            "newInstance", NetworkInfo.DetailedState::class.java, Int::class.java, Int::class.java, Boolean::class.java, NetworkInfo.State::class.java
        ).invoke(null, NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val network = connectivity.activeNetwork!!
        val capabilities = shadow("ShadowNetworkCapabilities").getMethod("newInstance").invoke(null) as NetworkCapabilities
        shadowOf(capabilities).call("addTransportType", NetworkCapabilities.TRANSPORT_WIFI)
        cm.call("setNetworkCapabilities", network, capabilities)
        val info = shadow("ShadowWifiInfo").getMethod("newInstance").invoke(null)!!
        shadowOf(info).call("setSSID", ssid)
        shadowOf(info).call("setBSSID", BSSID)
        shadowOf(wifi).call("setConnectionInfo", info)
        callback.onAvailable(network)
    }

    private fun leave(wifi: WifiManager, connectivity: ConnectivityManager) {
        member = null
        joined = ""
        val cm = shadowOf(connectivity)
        cm.call("setNetworkCapabilities", connectivity.activeNetwork, null)
        cm.call("setActiveNetworkInfo", connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE))
        shadowOf(wifi).call("setConnectionInfo", shadow("ShadowWifiInfo").getMethod("newInstance").invoke(null))
    }

    private fun shadow(name: String): Class<*> =
        Class.forName("org.robolectric.shadows.$name", true, javaClass.classLoader)

    private fun shadowOf(instance: Any): Any =
        Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Any::class.java).invoke(null, instance)!!

    private fun Any.call(name: String, vararg args: Any?): Any? =
        javaClass.methods.first { it.name == name && it.parameterCount == args.size }.invoke(this, *args)
}
