/*
 * DeviceConfig holds a device's capacity, layout, speed, chip and color settings, and can be
 * written into an Android Parcel and read back. writeToParcel writes the scalar fields in
 * declaration order, then each list as a count followed by its items. Creator.createFromParcel
 * reads in exactly that order, so any field added, removed or reordered must change in both
 * methods together.
 */
package com.zenmevel.objectbox.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceConfig(
    var id: Long = 0,
    var device: String = "",
    var memo: String = "",
    var version: String = "",
    var totalCap: Int = 0,
    var remainCap: Int = 0,
    var layWidth: Int = 0,
    var layHeight: Int = 0,
    var speed: Int = 1,
    var chipIndex: Int = 0,
    var rgbType: Int = 3,
    var gamma: Int = 10,
    var brights: List<Int> = emptyList(),
    var rgbList: List<Int> = emptyList(),
    var whiteIList: List<Int> = emptyList(),
    var whiteVList: List<Int> = emptyList(),
) : Parcelable {

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // The string fields are non-null, so these writes never store null; the reader's !!
        // depends on that.
        dest.writeString(device)
        dest.writeString(memo)
        dest.writeString(version)
        dest.writeInt(totalCap)
        dest.writeInt(remainCap)
        dest.writeInt(layWidth)
        dest.writeInt(layHeight)
        dest.writeInt(speed)
        dest.writeInt(chipIndex)
        dest.writeInt(rgbType)
        dest.writeInt(gamma)

        // Each list is size-prefixed: an empty list writes just 0, and [5, 9] writes 2, 5, 9.
        dest.writeInt(brights.size)
        for (item in brights) {
            dest.writeInt(item)
        }

        dest.writeInt(rgbList.size)
        for (item in rgbList) {
            dest.writeInt(item)
        }

        dest.writeInt(whiteIList.size)
        for (item in whiteIList) {
            dest.writeInt(item)
        }

        dest.writeInt(whiteVList.size)
        for (item in whiteVList) {
            dest.writeInt(item)
        }
    }

    class Creator : Parcelable.Creator<DeviceConfig> {
        override fun createFromParcel(parcel: Parcel): DeviceConfig {
            val id = parcel.readLong()
            // Throws if a null is read here, which happens only when read order no longer matches
            // write order.
            val device = parcel.readString()!!
            val memo = parcel.readString()!!
            val version = parcel.readString()!!
            val totalCap = parcel.readInt()
            val remainCap = parcel.readInt()
            val layWidth = parcel.readInt()
            val layHeight = parcel.readInt()
            val speed = parcel.readInt()
            val chipIndex = parcel.readInt()
            val rgbType = parcel.readInt()
            val gamma = parcel.readInt()

            // The prefix sets the repeat count: reading 2, 5, 9 yields [5, 9], and reading 0
            // yields an empty list.
            val brights = mutableListOf<Int>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt())
                }
            }
            val rgbList = mutableListOf<Int>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt())
                }
            }
            val whiteIList = mutableListOf<Int>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt())
                }
            }
            val whiteVList = mutableListOf<Int>().apply {
                repeat(parcel.readInt()) {
                    add(parcel.readInt())
                }
            }
            // Arguments are positional and must follow the constructor's parameter order.
            return DeviceConfig(
                id, device, memo, version,
                totalCap, remainCap, layWidth, layHeight, speed,
                chipIndex, rgbType, gamma, brights, rgbList, whiteIList, whiteVList
            )
        }

        override fun newArray(size: Int): Array<DeviceConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceConfig> = Creator()
    }
}
