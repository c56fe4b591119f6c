package com.melviro.ble.data

/**
 * Which descriptors of a characteristic notify() and stopNotify() write.
 */
enum class BleDescriptorGetType {
    /**
     * Every descriptor the characteristic has.
     */
    AllDescriptor
}
