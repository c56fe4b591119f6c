/*
 * Wraps GnssStatus.Callback so callers pass lambdas instead of overriding methods. Each setter
 * stores one lambda, and setting it again replaces the previous one. The matching framework
 * override logs the event and then invokes the stored lambda if there is one. Because the class is
 * open, a subclass that overrides a callback without calling super skips both the log and the
 * lambda.
 */
package com.zenmevel.common.manager

import android.location.GnssStatus
import com.king.logx.LogX

/**
 * GnssStatus.Callback
 */
open class _GnssCallback : GnssStatus.Callback() {

    private val tag = "GNSSCallback"

    /**
     * 第一次定位成功
     */
    private var _onFirstFix: ((timeToFirstFix: Int) -> Unit)? = null

    /**
     * 设置第一次定位成功监听
     */
    fun onFirstFix(listener: ((timeToFirstFix: Int) -> Unit)) {
        _onFirstFix = listener
    }

    private var _onSatelliteStatusChanged: ((status: GnssStatus) -> Unit)? = null

    /**
     * 设置卫星状态改变监听
     */
    fun onSatelliteStatusChanged(listener: ((status: GnssStatus) -> Unit)) {
        _onSatelliteStatusChanged = listener
    }

    private var _onStarted: (() -> Unit)? = null

    /**
     * 设置定位开始监听
     */
    fun onStarted(listener: (() -> Unit)) {
        _onStarted = listener
    }

    private var _onStopped: (() -> Unit)? = null

    /**
     * 设置定位停止监听
     */
    fun onStopped(listener: (() -> Unit)) {
        _onStopped = listener
    }

    override fun onFirstFix(ttffMillis: Int) {
        LogX.i(tag, "onFirstFix")
        // ttffMillis is passed on unchanged as the lambda's argument.
        _onFirstFix?.invoke(ttffMillis)
    }

    override fun onSatelliteStatusChanged(status: GnssStatus) {
        LogX.d(tag, ">>>>当前卫星总数：" + status.satelliteCount)
        // Logs the constellation, azimuth, elevation and svid for each index from 0 to
        // satelliteCount - 1. A constellation value not listed in the when gets no type line.
        for (i in 0 until status.satelliteCount) {
            when (status.getConstellationType(i)) {
                GnssStatus.CONSTELLATION_BEIDOU -> LogX.d(tag, "===>北斗卫星")
                GnssStatus.CONSTELLATION_GALILEO -> LogX.d(tag, "===>伽利略卫星")
                GnssStatus.CONSTELLATION_GLONASS -> LogX.d(tag, "===>格洛纳斯卫星")
                GnssStatus.CONSTELLATION_GPS -> LogX.d(tag, "===>GPS卫星")
                GnssStatus.CONSTELLATION_IRNSS -> LogX.d(tag, "===>IRNSS卫星")
                GnssStatus.CONSTELLATION_QZSS -> LogX.d(tag, "===>QZSS卫星")
                GnssStatus.CONSTELLATION_SBAS -> LogX.d(tag, "===>SBAS卫星")
                GnssStatus.CONSTELLATION_UNKNOWN -> LogX.d(tag, "===>未知卫星")
            }
            val azimuthDegrees = status.getAzimuthDegrees(i)
            LogX.d(tag, "===>卫星角度：$azimuthDegrees 度")
            val elevationDegrees = status.getElevationDegrees(i)
            LogX.d(tag, "===>卫星高程：$elevationDegrees")
            val svid = status.getSvid(i)
            LogX.d(tag, "===>卫星标识号：$svid")
        }

        // Runs after the loop, once per status update, whatever the satellite count, including
        // zero.
        _onSatelliteStatusChanged?.invoke(status)
    }

    override fun onStarted() {
        LogX.i(tag, "onStarted")
        _onStarted?.invoke()
    }

    override fun onStopped() {
        LogX.i(tag, "onStopped")
        _onStopped?.invoke()
    }
}
