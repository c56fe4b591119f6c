/*
 * Carries a device's name, address, RSSI and caller tag, and can pass them between components as a
 * Parcel.
 */
package com.melviro.ble.device

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * A device found by a scan, or made by hand. The address keys every connection in BleManager;
 * the all-zero default marks a device that was not scanned. The tag holds whatever the caller
 * stores with the device.
 */
class BleDevice(
    var deviceName: String? = null,
    var deviceAddress: String = "00:00:00:00:00:00",
    var rssi: Int = 0,
    var tag: Bundle = Bundle()
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: name, address, RSSI, tag. A null
     * address gets the same default as the main constructor, and a null bundle becomes an empty
     * one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString() ?: "00:00:00:00:00:00",
        parcel.readInt(),
        parcel.readBundle(BleDevice::class.java.classLoader) ?: Bundle()
    )

    /**
     * This order must match the Parcel constructor, or fields land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(deviceAddress)
        parcel.writeInt(rssi)
        parcel.writeBundle(tag)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR so Android's Parcelable machinery finds it as a static field.
     */
    companion object CREATOR : Parcelable.Creator<BleDevice> {
        override fun createFromParcel(parcel: Parcel): BleDevice = BleDevice(parcel)

        override fun newArray(size: Int): Array<BleDevice?> = arrayOfNulls(size)
    }
}
