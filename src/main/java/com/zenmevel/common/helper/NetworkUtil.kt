/*
 * Context helpers that report connectivity, a coarse connection type, a cellular generation label,
 * the device's IPv4 address and the wlan0 MAC address. Results are plain strings rather than
 * constants: getNetworkType yields "wifi", "mobile" or "none", and getIPAddress branches on
 * exactly those strings to choose how it finds the address. Lookup problems end in an empty string
 * or "none" rather than a returned error.
 */
@file:JvmName("NetworkUtil")

package com.zenmevel.common.helper

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 * 获取网络是否可用<必须注册网络权限才可用>
 */
fun Context.isNetworkConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager    // 获取ConnectivityManager对象对应的NetworkInfo对象
    val networkInfo = connectivityManager.activeNetworkInfo                                             //NetworkInfo对象为空 则代表没有网络
    return networkInfo != null && networkInfo.isConnected
}

/**
 * 获取当前的网络连接类型
 */
fun Context.getNetworkType(): String {
    val service = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // From API 29 the active network's capabilities are used, and only a validated network counts.
    // WiFi transport gives "wifi", and any other validated transport, not only cellular, gives
    // "mobile". Older releases map the legacy type, so types other than WiFi and mobile give
    // "none".
    val type = if (Build.VERSION.SDK_INT > 28) {
        val networkCapabilities = service.getNetworkCapabilities(service.activeNetwork)
        when {
            networkCapabilities == null -> "none"                                                       // 无网络
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ->          // 网络可用
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"      // WiFi
                    else -> "mobile"                                                                    // 移动网络
                }
            else -> "none"                                                                              // 无网络
        }
    } else {
        @Suppress("DEPRECATION")
        when (service.activeNetworkInfo?.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"                                                     // WiFi
            ConnectivityManager.TYPE_MOBILE -> "mobile"                                                 // 移动网络
            else -> "none"                                                                              // 无网络
        }
    }
    return type
}

/**
 * 获取移动网络类型
 */
fun Context.getMobileNetworkSubType(): String {
    // Reading dataNetworkType requires the phone-state permission at runtime, and without it the
    // call throws a SecurityException.
    val telephonyManager : TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Buckets the data network type into a generation label. Any constant not listed here falls to
    // "none", the same as NETWORK_TYPE_UNKNOWN.
    return when (telephonyManager.dataNetworkType) {
        NETWORK_TYPE_1xRTT,     //1xRTT: 2G
        NETWORK_TYPE_CDMA,      //CDMA: 2G
        NETWORK_TYPE_EDGE,      //EDGE: 2G
        NETWORK_TYPE_GPRS,      //GPRS: 2G
                                //IDEN: 2G
        NETWORK_TYPE_IDEN          -> "2G"

        NETWORK_TYPE_UMTS,      // UMTS: 3G
        NETWORK_TYPE_EVDO_0,    // EVDO: 3G
        NETWORK_TYPE_EVDO_A,    // EVDO: 3G
        NETWORK_TYPE_EVDO_B,    // EVDO: 3G
        NETWORK_TYPE_HSDPA,     // HSDPA: 3G
        NETWORK_TYPE_HSUPA,     // HSUPA: 3G
        NETWORK_TYPE_HSPA,      // HSPA: 3G
        NETWORK_TYPE_EHRPD,     // eHRPD: 3G
                                // HSPA+: 3G
        NETWORK_TYPE_HSPAP         -> "3G"
                                // LTE: 4G
        NETWORK_TYPE_LTE           -> "4G"
        NETWORK_TYPE_NR            -> "5G"
        NETWORK_TYPE_UNKNOWN       -> "none"
        else -> "none"
    }
}

@SuppressLint("WifiManagerLeak")
fun Context.getIPAddress(): String {
    when (getNetworkType()) {
        "wifi" -> {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ipAddress = wifiInfo.ipAddress
            // The address int holds the first octet in its lowest byte, so 0x0101A8C0 reads out as
            // 192.168.1.1. A value of 0 means no address is assigned and yields an empty string.
            return if (ipAddress == 0) ""
                   else ("" + (ipAddress and 0xFF) + "." +
                             (ipAddress shr 8 and 0xFF) + "." +
                             (ipAddress shr 16 and 0xFF) + "." +
                             (ipAddress shr 24 and 0xFF))
        }
        "mobile" -> {
            // Returns the first non-loopback IPv4 address found on any interface, in enumeration
            // order. A SocketException is printed and the function falls through to an empty
            // result.
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val networkInterface = en.nextElement()
                    val enumIpAddr = networkInterface.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val address = enumIpAddr.nextElement()
                        if (!address.isLoopbackAddress && address is Inet4Address) {
                            return address.getHostAddress() ?: ""
                        }
                    }
                }
            } catch (ex: SocketException) {
                ex.printStackTrace()
            }

        }
    }
    // Reached for the "none" type, when no matching address is found, or after a SocketException.
    return ""
}

fun getMacAddress(): String {
    try {
        // Picks the interface named wlan0, ignoring case. A missing interface or a null hardware
        // address skips the block and returns an empty string.
        NetworkInterface.getNetworkInterfaces().toList()                                    //获取设备的可用网络接口的表示
            .find { it.name.isNotEmpty() && it.name.equals("wlan0", ignoreCase = true) }    //在可使用的适配器 --> 找到无线网卡的wlan接口
            ?.hardwareAddress
            ?.let { addr ->                                                                 //若是wlan接口 --> 获取wlan接口的Mac设备 -->格式化输出Mac
                return buildString {                                                        //用StringBuilder链接
                    for (theByte in addr)
                        // %02X prints each byte as two uppercase hex digits and treats a negative
                        // byte as unsigned, so -1 becomes FF. The trailing colon is then trimmed,
                        // and the isNotEmpty check keeps an empty address from deleting at index
                        // -1.
                        append(String.format("%02X:", theByte))
                    if (isNotEmpty())
                        deleteCharAt(length - 1)                                            //如果Mac设备地址非空 去除尾部:号
                }
            }
    } catch (e: SocketException) { e.printStackTrace() }
    return ""
}
