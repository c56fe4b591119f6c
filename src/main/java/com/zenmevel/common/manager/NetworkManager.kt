/*
 * Wraps a single process-wide ConnectivityManager, created from the application context, to
 * register and track network callbacks and to report whether the active network is usable. The
 * companion also holds three standalone reachability probes, each of which blocks the calling
 * thread for up to its timeout. Callers pair registerNetwork with unregisterCallback, or call
 * release, which unregisters everything and drops the singleton so the next getInstance builds a
 * new one.
 */
package com.zenmevel.common.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.king.logx.LogX
import com.zenmevel.common.listener._NetworkCallback
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

class NetworkManager private constructor(mContext: Context) {

    companion object {
        @Volatile
        private var instance: NetworkManager? = null

        fun getInstance(context: Context): NetworkManager {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                instance ?: NetworkManager(context.applicationContext).also { instance = it }
            }
        }

        /**
         * 检查是否有网络访问权限 (方法 1: 连接到外部 DNS 服务器)
         */
        fun hasInternetAccessSocket(): Boolean {
            return try {
                Socket().use { socket ->
                    val socketAddress = InetSocketAddress("180.76.76.76", 53)
                    // A timeout or refused connection throws IOException and yields false, and use
                    // closes the socket either way.
                    socket.connect(socketAddress, 2500) // 2.5秒超时
                }
                true
            } catch (e: IOException) {
                false
            }
        }

        /**
         * 检查是否有网络访问权限 (方法 2: 解析域名)
         */
        fun hasInternetAccessInetAddress(): Boolean {
            return try {
                val address = InetAddress.getByName("www.baidu.com")
                // A failed lookup throws UnknownHostException, which the catch turns into false.
                address != null && address.hostAddress?.isNotEmpty() == true
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 检查是否有网络访问权限 (方法 3: Ping 外部主机)
         */
        fun hasInternetAccessPing(): Boolean {
            return try {
                val process = Runtime.getRuntime().exec("ping -c 1 -W 2 223.6.6.6") // 1个包，2秒超时
                // waitFor blocks until ping exits, and exit status 0 means a reply came back
                // within the timeout.
                val exitValue = process.waitFor()
                exitValue == 0
            } catch (e: Exception) {
                false
            }
        }
    }

    private var mManager: ConnectivityManager? = null
    private val networkCallbacks: MutableList<_NetworkCallback> = mutableListOf()

    init {
        mManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    fun registerNetwork(callback: _NetworkCallback.() -> Unit): _NetworkCallback? {
        return try {
            val callbacks = _NetworkCallback()
            callback.invoke(callbacks)
            // Keeping the callback in this list lets unregisterAllCallbacks and release unregister
            // it later.
            networkCallbacks.add(callbacks)
            mManager?.registerNetworkCallback(NetworkRequest.Builder().build(), callbacks)
            LogX.d("Network callback registered successfully.")

            callbacks
        } catch (e: Exception) {
            LogX.e("Failed to register network callback: ${e.message}")
            null
        }
    }

    fun unregisterCallback(callback: _NetworkCallback) {
        try {
            mManager?.unregisterNetworkCallback(callback)
            networkCallbacks.remove(callback)
            LogX.d("Network callback unregistered.")
        } catch (e: Exception) {
            LogX.e("Failed to unregister network callback: ${e.message}")
        }
    }

    fun unregisterAllCallbacks() {
        try {
            // An exception from any unregister ends the loop before clear runs, so the list keeps
            // all its entries.
            networkCallbacks.forEach { mManager?.unregisterNetworkCallback(it) }
            networkCallbacks.clear()
            LogX.d("All network callbacks unregistered.")
        } catch (e: Exception) {
            LogX.e("Failed to unregister network callbacks: ${e.message}")
        }
    }

    fun isNetworkAvailable(): Boolean {
        // Below API 23 there is no activeNetwork, so this falls back to NetworkInfo.isConnected,
        // which does not check validation.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) isNetworkValidated()
        else {
            val networkInfo = mManager?.activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        }
    }

    fun isNetworkValidated(): Boolean {
        val network = mManager?.activeNetwork ?: return false
        val capabilities = mManager?.getNetworkCapabilities(network)
        // VALIDATED is set only after the system has confirmed internet access on that network, so
        // a network that is connected but unverified returns false.
        return capabilities != null &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    fun release() {
        unregisterAllCallbacks()
        mManager = null
        // Clearing instance makes the next getInstance build a fresh manager, while this object's
        // calls become no-ops because mManager is null.
        instance = null
    }
}
