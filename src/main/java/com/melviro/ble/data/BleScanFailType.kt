/*
 * Lists the reasons a scan fails. Only ScanError carries data, and its throwable may be null, so
 * check it first.
 */
package com.melviro.ble.data

/**
 * Why a scan did not start or stopped early.
 */
sealed class BleScanFailType {
    object UnSupportBle : BleScanFailType()
    object NoBlePermission : BleScanFailType()
    object GPSDisable : BleScanFailType()
    object BleDisable : BleScanFailType()
    object AlReadyScanning : BleScanFailType()
    class ScanError(val throwable: Throwable?) : BleScanFailType()
}
