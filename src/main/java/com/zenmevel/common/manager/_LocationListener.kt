/*
 * Adapts LocationListener to settable lambdas. Each setter stores one callback. The matching
 * override logs and forwards to that callback, and does nothing beyond the log when none is set.
 * onLocationEnableChange(Boolean) is not part of LocationListener, so the owner must call it; it
 * forwards to the lambda stored by the overload of the same name.
 */
package com.zenmevel.common.manager

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import com.king.logx.LogX

/**
 * 位置监听
 */
open class _LocationListener : LocationListener {

    private val tag = "LocationListener"

    /**
     * 位置改变监听
     */
    private var _onLocationChanged: ((location: Location) -> Unit)? = null

    /**
     * 设置定位监听
     */
    fun onLocationChanged(listener: (location: Location) -> Unit) {
        _onLocationChanged = listener
    }

    private var _onProviderEnabled: ((provider: String) -> Unit)? = null

    /**
     * 设置provider可用监听
     */
    fun onProviderEnabled(listener: (provider: String) -> Unit) {
        _onProviderEnabled = listener
    }

    private var _onProviderDisabled: ((provider: String) -> Unit)? = null

    /**
     * 设置provider不可用监听
     */
    fun onProviderDisabled(listener: (provider: String) -> Unit) {
        _onProviderDisabled = listener
    }

    private var _onLocationEnableChange: ((isEnable: Boolean) -> Unit)? = null

    /**
     * 设置位置可用不可用监听
     */
    fun onLocationEnableChange(listener: (isEnable: Boolean) -> Unit) {
        _onLocationEnableChange = listener
    }

    /**
     * 定位可用不可用监听
     */
    fun onLocationEnableChange(isEnable: Boolean) {
        LogX.d(tag, "onLocationEnableChange:$isEnable")
        _onLocationEnableChange?.invoke(isEnable)
    }

    override fun onLocationChanged(location: Location) {
        LogX.d(tag, "onLocationChanged")
        // The lambda runs before the coordinate log, which prints longitude first, then latitude.
        _onLocationChanged?.invoke(location)
        LogX.d(tag, "经纬度：${location.longitude},${location.latitude}")
    }

    override fun onProviderEnabled(provider: String) {
        LogX.d(tag, "onProviderEnabled")
        _onProviderEnabled?.invoke(provider)
    }

    override fun onProviderDisabled(provider: String) {
        LogX.d(tag, "onProviderDisabled")
        _onProviderDisabled?.invoke(provider)
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        // Status changes are only logged; there is no lambda for them.
        LogX.d(tag, "onStatusChanged")
    }

}
