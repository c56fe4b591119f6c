/*
 * Lists the ways a connect attempt can end without a connection. Every case is a singleton except
 * ConnectException, which carries the Throwable raised. Test ConnectException with is; the other
 * cases can be tested with == or is.
 */
package com.melviro.ble.data

/**
 * Why a connection failed.
 */
sealed class BleConnectFailType {
    object UnSupportBle : BleConnectFailType()
    object NoBlePermission : BleConnectFailType()
    /**
     * The address is not a valid Bluetooth address.
     */
    object NullableBluetoothDevice : BleConnectFailType()
    object BleDisable : BleConnectFailType()
    class ConnectException(val throwable: Throwable) : BleConnectFailType()
    /**
     * No answer within the timeout, retries included.
     */
    object ConnectTimeOut : BleConnectFailType()
    object AlreadyConnecting : BleConnectFailType()
    /**
     * A device looked up by scanning was not found.
     */
    object ScanNullableBluetoothDevice : BleConnectFailType()
}
