/*
 * Turns ConnectivityManager.NetworkCallback into lambda-style hooks. The class is open so it can
 * be subclassed. Each setter stores one optional lambda, and a later call replaces the earlier
 * one. Each framework override first writes a fixed info-level log line under mTag, then forwards
 * its arguments unchanged to the stored lambda, skipping that step when none is set.
 */
package com.zenmevel.common.listener

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

open class _NetworkCallback : ConnectivityManager.NetworkCallback() {

    private var _onAvailable: ((Network) -> Unit)? = null
    private var _onLosing: ((Network, Int) -> Unit)? = null
    private var _onLost: ((Network) -> Unit)? = null
    private var _onUnavailable: (() -> Unit)? = null
    private var _onBlockedStatusChanged: ((Network, Boolean) -> Unit)? = null
    private var _onCapabilitiesChanged: ((Network, NetworkCapabilities) -> Unit)? = null
    private var _onLinkPropertiesChanged: ((Network, LinkProperties) -> Unit)? = null

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name rather than this
     * class's.
     */
    private val mTag = javaClass.simpleName

    fun onAvailable(listener: (Network) -> Unit) {
        _onAvailable = listener
    }

    fun onLosing(listener: (Network, Int) -> Unit) {
        _onLosing = listener
    }

    fun onLost(listener: (Network) -> Unit) {
        _onLost = listener
    }

    fun onUnavailable(listener: () -> Unit) {
        _onUnavailable = listener
    }

    fun onBlockedStatusChanged(listener: (Network, Boolean) -> Unit) {
        _onBlockedStatusChanged = listener
    }

    fun onCapabilitiesChanged(listener: (Network, NetworkCapabilities) -> Unit) {
        _onCapabilitiesChanged = listener
    }

    fun onLinkPropertiesChanged(listener: (Network, LinkProperties) -> Unit) {
        _onLinkPropertiesChanged = listener
    }

    override fun onAvailable(network: Network) {
        Log.i(mTag, "网络连接成功！")
        _onAvailable?.invoke(network)
    }

    /**
     * maxMsToLive is the framework's estimate, in milliseconds, of how long the network stays
     * usable before it is lost.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        Log.i(mTag, "网络正在断开连接！")
        _onLosing?.invoke(network, maxMsToLive)
    }

    override fun onLost(network: Network) {
        Log.i(mTag, "网络已断开！")
        _onLost?.invoke(network)
    }

    /**
     * The framework calls this when a requested network cannot be found, for example when a
     * request made with a timeout expires. No Network is passed in that case.
     */
    override fun onUnavailable() {
        Log.i(mTag, "网络连接超时或网络请求达不到可用要求！")
        _onUnavailable?.invoke()
    }

    /**
     * blocked is true when traffic on the network is being blocked and false when it is unblocked;
     * both cases go to the same lambda.
     */
    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        Log.i(mTag, "网络被阻止或解除阻塞！")
        _onBlockedStatusChanged?.invoke(network, blocked)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        Log.i(mTag, "网络状态改变但仍旧是可用！")
        _onCapabilitiesChanged?.invoke(network, networkCapabilities)
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        Log.i(mTag, "网络连接的属性改变！")
        _onLinkPropertiesChanged?.invoke(network, linkProperties)
    }

}
