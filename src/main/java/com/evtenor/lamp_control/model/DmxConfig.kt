/*
 * Wraps a BLE device and the integer list it reported, and exposes each list position as a named
 * setting. Read-only properties read their index directly. Each var keeps its own backing field,
 * which starts at a sentinel value (-1, 0 or empty). While the field still holds that sentinel,
 * the getter falls back to the reported data, so values set by callers override the device's
 * values without changing the list. Every setter logs the value it is given.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.king.logx.LogX
import com.evtenor.lamp_control.other.getDeviceType
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.common.extend.toHexString
import com.zenmevel.common.extend.toInt

// 未设置过的属性回落到设备返回的数据
class DmxConfig(
    private val device: BleDevice,
    private val data: List<Int>
) {

    /**
     * Returns an empty string when the device reports no name.
     */
    val name: String
        get() = device.deviceName ?: ""

    val type: String
        get() = device.getDeviceType()

    /**
     * Getters for positions 0 through 17 read the list without a size check, so data must hold at
     * least 18 entries before they are used.
     */
    val switch: Int
        get() = data[0]

    val playMode: Int
        get() = data[1]

    val speed: Int
        get() = data[2]

    val bright: Int
        get() = data[3]

    /**
     * While the field is negative, this returns data[4] minus one, so a reported 3 reads as index
     * 2; assigning any negative value restores that fallback.
     */
    var rateIndex: Int = -1
        get() = if (field < 0) data[4] - 1 else field
        set(value) {
            LogX.d("倍频索引：$value")
            field = value
        }

    // data[6] 为高字节，data[5] 为低字节
    var duration: Int = 0
        get() = if (field == 0) (data[6].toHexStr() + data[5].toHexStr()).toInt(16) else field
        set(value) {
            LogX.d("播放时长：$value")
            field = value
        }

    var chipIndex: Int = -1
        get() = if (field < 0) data[7] else field
        set(value) {
            LogX.d("芯片索引值：$value")
            field = value
        }

    var rgbIndex: Int = -1
        get() = if (field < 0) data[8] else field
        set(value) {
            LogX.d("RGB顺序索引：$value")
            field = value
        }

    var rgbType: Int = -1
        get() = if (field < 0) data[9] else field
        set(value) {
            LogX.d("RGB类型索引：$value")
            field = value
        }

    val mode: Int
        get() = data[10]

    // 仅类型 "4" 的设备带有静态颜色
    var colorR: Int = 0
        get() = if (field == 0) {
            // For other types this returns 0 without reading data[11], so shorter lists are fine
            // there; assigning 0 also drops back into this branch.
            if (type == "4") data[11] else 0
        } else field
        set(value) {
            LogX.d("静态R：$value")
            field = value
        }

    var colorG: Int = 0
        get() = if (field == 0) {
            if (type == "4") data[12] else 0
        } else field
        set(value) {
            LogX.d("静态G：$value")
            field = value
        }

    var colorB: Int = 0
        get() = if (field == 0) {
            if (type == "4") data[13] else 0
        } else field
        set(value) {
            LogX.d("静态B：$value")
            field = value
        }

    // data[15] 为高字节，data[14] 为低字节
    var ledCount: Int = 0
        get() = if (field == 0) (data[15].toHexStr() + data[14].toHexStr()).toInt(16) else field
        set(value) {
            LogX.d("LED灯数：$value")
            field = value
        }

    val current: Int
        get() = data[16]

    val cycleIndex: Int
        get() = data[17]

    var whiteIndex: Int = -1
        get() = if (field < 0) {
            // From here on, size checks let shorter reports read as -1, 0 or empty instead of
            // failing.
            if (data.size > 18) data[18] else -1
        } else field
        set(value) {
            LogX.d("白光模式：$value")
            field = value
        }

    var whiteValue: Int = 0
        get() = if (field == 0) {
            if (data.size > 19) data[19] else 0
        } else field
        set(value) {
            LogX.d("白光模式阈值：$value")
            field = value
        }

    var gammaValue: Int = 0
        get() = if (field == 0) {
            if (data.size > 20) data[20] else 0
        } else field
        set(value) {
            LogX.d("Gamma值：$value")
            field = value
        }

    var pairCode: String = ""
        get() = if (field.isEmpty()) {
            // The check data.size > 22 covers both indices; data[22] goes first, then data[21],
            // before the pair is turned into a hex string.
            if (data.size > 22) intArrayOf(data[22], data[21]).toHexString() else ""
        } else field
        set(value) {
            LogX.d("对码编号：$value")
            field = value
        }

    var pairStatus: Int = 0
        get() = if (field == 0) {
            // This needs at least 25 entries, and the order is data[23] then data[24], the reverse
            // of the order used for pairCode.
            if (data.size > 24) intArrayOf(data[23], data[24]).toInt() else 0
        } else field
        set(value) {
            LogX.d("对码状态：$value")
            field = value
        }
}
