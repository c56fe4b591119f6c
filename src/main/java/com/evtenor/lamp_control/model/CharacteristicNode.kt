/*
 * Describes one BLE characteristic by its service and characteristic UUIDs, raw property bits and
 * notify, indicate, read and write flags; it can be passed in a Bundle or Intent.
 */
package com.evtenor.lamp_control.model

import android.os.Parcelable

import com.zenmevel.common_ui.base.BaseBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class CharacteristicNode(
    var serviceUUID: String = "",
    var characteristicUUID: String = "",
    var characteristicProperties: Int = -1,
    var enableNotify: Boolean = false,
    var enableIndicate: Boolean = false,
    var enableRead: Boolean = false,
    var enableWrite: Boolean = false,
) : BaseBean(), Parcelable
