/*
 * Exposes a BLE device's name and type plus configuration fields read by position from an integer
 * list. Read-only fields map straight to an index. Editable fields keep a local override whose
 * backing field starts at a sentinel (-1, 0 or empty): until it is replaced the getter reads the
 * list, and afterwards the stored value wins. Each setter logs what it stores. Reads through
 * data[16] are unguarded, so the list needs at least 17 entries; only the pair fields check size.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.king.logx.LogX
import com.evtenor.lamp_control.other.getDeviceType
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.common.extend.toHexString
import com.zenmevel.common.extend.toInt

/**
 * 设备的配置信息
 */
class MiniConfig(private val device: BleDevice, private val data: List<Int>) {

    /**
     * 设备名称
     */
    val name: String
        get() = device.deviceName ?: ""

    /**
     * 设备类型
     */
    val type: String
        get() = device.getDeviceType()

    /**
     * 是否已开启
     */
    val switch: Int
        get() = data[0]

    /**
     * 播放模式
     */
    val playMode: Int
        get() = data[1]

    /**
     * 播放速度
     */
    val speed: Int
        get() = data[2]

    /**
     * 播放亮度
     */
    val bright: Int
        get() = data[3]

    /**
     * 倍频索引
     */
    var rateIndex = -1
        get() = if (field < 0) data[4] - 1 else field
        set(value) {
            LogX.d("倍频索引：$value")

            // Writing a negative value restores the list value, data[4] minus 1; e.g. data[4] = 3
            // reads back as 2.
            field = value
        }

    /**
     * 播放时长，未设置时由 data[6]（高位）与 data[5]（低位）拼成的十六进制数得出
     */
    var duration = 0
        get() = if (field == 0) (data[6].toHexStr() + data[5].toHexStr()).toInt(16) else field
        set(value) {
            LogX.d("播放时长：$value")

            // Writing 0 brings back the value derived from data[5] and data[6], so 0 cannot be
            // kept as an override.
            field = value
        }

    /**
     * 芯片索引
     */
    var chipIndex = -1
        get() = if (field < 0) data[7] else field
        set(value) {
            LogX.d("芯片索引值：$value")

            // Any negative write falls back to data[7]; 0 and above are kept.
            field = value
        }

    /**
     * RGB顺序索引
     */
    var rgbIndex = -1
        get() = if (field < 0) data[8] else field
        set(value) {
            LogX.d("RGB顺序索引：$value")

            field = value
        }

    val mode: Int
        get() = data[9]

    /**
     * 静态R，未设置时仅类型为 "0" 的设备取设备数据
     */
    var colorR = 0
        get() = if (field == 0) {
            // Because 0 means unset, a zero override on a type "0" device reads back as data[10].
            if (type == "0") data[10] else 0
        } else field
        set(value) {
            LogX.d("静态R：$value")

            field = value
        }

    /**
     * 静态G，未设置时仅类型为 "0" 的设备取设备数据
     */
    var colorG = 0
        get() = if (field == 0) {
            if (type == "0") data[11] else 0
        } else field
        set(value) {
            LogX.d("静态G：$value")

            field = value
        }

    /**
     * 静态B，未设置时仅类型为 "0" 的设备取设备数据
     */
    var colorB = 0
        get() = if (field == 0) {
            if (type == "0") data[12] else 0
        } else field
        set(value) {
            LogX.d("静态B：$value")

            field = value
        }

    /**
     * LED灯数，未设置时由 data[14]（高位）与 data[13]（低位）拼成的十六进制数得出
     */
    var ledCount = 0
        get() = if (field == 0) (data[14].toHexStr() + data[13].toHexStr()).toInt(16) else field
        set(value) {
            LogX.d("LED灯数：$value")

            field = value
        }

    val current: Int
        get() = data[15]

    val cycleIndex: Int
        get() = data[16]

    /**
     * 对码编号
     */
    var pairCode = ""
        get() = if (field.isEmpty()) {
            // Needs at least 19 entries and passes data[18] before data[17]; shorter lists give an
            // empty code.
            if (data.size > 18) intArrayOf(data[18], data[17]).toHexString() else ""
        } else field
        set(value) {
            LogX.d("对码编号：$value")

            field = value
        }

    /**
     * 对码状态
     */
    var pairStatus = 0
        get() = if (field == 0) {
            // Needs at least 21 entries and passes data[19] before data[20], the reverse of
            // pairCode's order.
            if (data.size > 20) intArrayOf(data[19], data[20]).toInt() else 0
        } else field
        set(value) {
            LogX.d("对码状态：$value")

            field = value
        }
}
