/*
 * Holds the values BleManager reads: the MTU and packet pause used when writing, how long a scan
 * runs, and the defaults for connect timeout and retries.
 */
package com.melviro.ble.attribute

/**
 * Settings read by BleManager. The connect values are used when connect() is given null for
 * them.
 */
class BleOptions private constructor() {
    /**
     * MTU asked for after every connection. Each written packet carries at most mtu - 3 bytes.
     */
    var mtu: Int = 23
    /**
     * Pause between two packets of one writeData call, in milliseconds.
     */
    var operateInterval: Long = 100L
    /**
     * A scan stops by itself after this many milliseconds.
     */
    var scanPeriod: Long = 10_000L
    /**
     * These three are the connect defaults: the timeout, the number of retries and the pause
     * between retries. Each applies only where connect() gets null for it.
     */
    var connectTimeout: Long = 10_000L
    var connectRetryCount: Int = 1
    var connectRetryInterval: Long = 1_000L

    companion object {
        @JvmStatic
        fun getDefaultOptions(): BleOptions {
            // Every call builds a fresh instance, as BleAdvertiseOptions does.
            return BleOptions()
        }
    }
}
