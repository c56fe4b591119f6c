/*
 * Holds the settings for a BLE advertisement: mode, transmit power, connectable flag, timeout,
 * whether to include the name and transmit power, and four UUIDs for a service, a read
 * characteristic, a write characteristic and a descriptor. Each value starts in a Builder with a
 * default and is copied once into the options object's mutable properties when it is constructed.
 * The companion object hands out fresh builders and default-filled options.
 */
package com.melviro.ble.attribute

import android.bluetooth.le.AdvertiseSettings
import java.util.UUID

/**
 * The constructor is private and reads each builder field only once, so setter calls made later on
 * that same builder do not change an options object already built from it.
 */
class BleAdvertiseOptions private constructor(builder: Builder) {
    var advertiseMode: Int = builder.advertiseMode
    var advertiseTxPower: Int = builder.advertiseTxPower
    var advertiseConnectable: Boolean = builder.advertiseConnectable
    var advertiseTimeout: Int = builder.advertiseTimeout
    var advertiseIncludeName: Boolean = builder.advertiseIncludeName
    var advertiseIncludeTxPower: Boolean = builder.advertiseIncludeTxPower
    var advertiseUuidService: UUID = builder.advertiseUuidService
    var advertiseUuidCharRead: UUID = builder.advertiseUuidCharRead
    var advertiseUuidCharWrite: UUID = builder.advertiseUuidCharWrite
    var advertiseUuidDescriptor: UUID = builder.advertiseUuidDescriptor

    class Builder {
        /**
         * Mode and transmit power are plain Ints that default to AdvertiseSettings constants; no
         * setter checks them against those constants.
         */
        internal var advertiseMode: Int = AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY
        internal var advertiseTxPower: Int = AdvertiseSettings.ADVERTISE_TX_POWER_HIGH
        internal var advertiseConnectable = true
        /**
         * The default is 0, and setAdvertiseTimeout accepts any Int, negatives included.
         */
        internal var advertiseTimeout = 0
        internal var advertiseIncludeName = true
        internal var advertiseIncludeTxPower = true
        /**
         * These four UUIDs have no initializers; the init block below gives them values before any
         * setter can run.
         */
        internal var advertiseUuidService: UUID
        internal var advertiseUuidCharRead: UUID
        internal var advertiseUuidCharWrite: UUID
        internal var advertiseUuidDescriptor: UUID

        init {
            advertiseUuidService = UUID.fromString("0000af30-0000-1000-8000-00805f9b34fb")
            advertiseUuidCharRead = UUID.fromString("0000af31-0000-1000-8000-00805f9b34fb")
            advertiseUuidCharWrite = UUID.fromString("0000af32-0000-1000-8000-00805f9b34fb")
            advertiseUuidDescriptor = UUID.fromString("0000af33-0000-1000-8000-00805f9b34fb")
        }

        fun setAdvertiseMode(advertiseMode: Int): Builder {
            this.advertiseMode = advertiseMode
            return this
        }

        fun setAdvertiseTxPower(advertiseTxPower: Int): Builder {
            this.advertiseTxPower = advertiseTxPower
            return this
        }

        fun setAdvertiseConnectable(advertiseConnectable: Boolean): Builder {
            this.advertiseConnectable = advertiseConnectable
            return this
        }

        fun setAdvertiseTimeout(advertiseTimeout: Int): Builder {
            this.advertiseTimeout = advertiseTimeout
            return this
        }

        fun setAdvertiseIncludeName(advertiseIncludeName: Boolean): Builder {
            this.advertiseIncludeName = advertiseIncludeName
            return this
        }

        fun setAdvertiseIncludeTxPower(advertiseIncludeTxPower: Boolean): Builder {
            this.advertiseIncludeTxPower = advertiseIncludeTxPower
            return this
        }

        /**
         * UUID.fromString throws IllegalArgumentException on a malformed string, so the field
         * keeps its previous value.
         */
        fun setAdvertiseUuidService(advertiseUuidService: String): Builder {
            this.advertiseUuidService = UUID.fromString(advertiseUuidService)
            return this
        }

        /**
         * The name leaves out "Char", but it assigns advertiseUuidCharRead; likewise
         * setAdvertiseUuidWrite assigns advertiseUuidCharWrite.
         */
        fun setAdvertiseUuidRead(advertiseUuidRead: String): Builder {
            this.advertiseUuidCharRead = UUID.fromString(advertiseUuidRead)
            return this
        }

        fun setAdvertiseUuidWrite(advertiseUuidWrite: String): Builder {
            this.advertiseUuidCharWrite = UUID.fromString(advertiseUuidWrite)
            return this
        }

        fun setAdvertiseUuidDescriptor(advertiseUuidDescriptor: String): Builder {
            this.advertiseUuidDescriptor = UUID.fromString(advertiseUuidDescriptor)
            return this
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder {
            // Each call returns a new Builder, so builders never share state.
            return Builder()
        }

        @JvmStatic
        fun getDefaultOptions(): BleAdvertiseOptions {
            // A fresh Builder means every result carries only the defaults and is a separate
            // mutable instance. Changing one result's properties does not affect later calls.
            return BleAdvertiseOptions(Builder())
        }
    }

}
