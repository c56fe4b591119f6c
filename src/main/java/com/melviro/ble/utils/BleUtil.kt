/*
 * Offers byte helpers for the BLE code: a location-services check, hex formatting of bytes, and
 * splitting a payload into packets of a given size.
 */
package com.melviro.ble.utils

import android.content.Context
import android.location.LocationManager
import android.util.SparseArray

object BleUtil {

    /**
     * Below Android 12 a BLE scan finds nothing while location is off; either provider counts.
     */
    @JvmStatic
    fun isGpsOpen(context: Context): Boolean {
        // If the location service can't be obtained, location counts as off.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Upper-case hex, two digits a byte, no separator: 55 03 01 04 AA gives "55030104AA".
     */
    @JvmStatic
    fun bytesToHex(data: ByteArray): String = data.joinToString("") { "%02X".format(it) }

    /**
     * Splits data into packets of at most size bytes, keyed 0, 1, 2... in order; the last one
     * holds the rest. Empty data gives no packet.
     */
    @JvmStatic
    fun subpackage(data: ByteArray, size: Int): SparseArray<ByteArray> {
        val packets = SparseArray<ByteArray>()
        // A size of zero or less is treated as 1, so each pass moves on.
        val step = size.coerceAtLeast(1)
        var index = 0
        // With 10 bytes and size 4, index 0 takes bytes 0 to 3, index 1 takes 4 to 7 and index 2
        // takes 8 to 9. Then 3 times 4 is 12, which is not less than 10, so the loop ends.
        while (index * step < data.size) {
            packets.put(index, data.copyOfRange(index * step, minOf(data.size, (index + 1) * step)))
            index++
        }
        return packets
    }
}
