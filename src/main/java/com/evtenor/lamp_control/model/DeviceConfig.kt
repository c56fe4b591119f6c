/*
 * Exposes a lamp's settings, read by position from an integer list, along with the name and type
 * of its BLE device; the device type string decides what each position means. Most writable
 * properties keep an override that the getter returns once set, and fall back to the list while it
 * still holds its initial -1 or 0. Each getter indexes the list directly, so type "1" needs at
 * least 14 entries.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.king.logx.LogX
import com.evtenor.lamp_control.other.getDeviceType
import com.evtenor.lamp_control.other.toHexStr

class DeviceConfig(private val device: BleDevice, private val data: List<Int>) {
    /**
     * 设备名称
     */
    val name: String
        get() {
            val name = device.deviceName
            return name ?: ""
        }

    /**
     * 设备类型
     */
    val type: String
        get() = device.getDeviceType()

    /**
     * 开关状态
     */
    val switch: Int
        get() = data[0]

    /**
     * 速度
     */
    val speed: Int
        get() {
            val speed = data[2]
            // Type "0" clamps to 1..25, so 30 gives 25 and 0 gives 1; type "2" adds one, so 4
            // gives 5; other types return the raw value.
            return when (type) {
                "0" -> {
                    var verifyValue = data[2]
                    if (verifyValue > 25) verifyValue = 25
                    if (verifyValue < 1) verifyValue = 1
                    verifyValue
                }
                "2" -> {
                    data[2] + 1
                }
                else -> {
                    speed
                }
            }
        }

    /**
     * 亮度
     */
    val bright: Int
        get() = data[3]

    /**
     * 播放模式
     */
    var playMode: Int = -1
        get() = if (field < 0) data[1] else field
        set(value) {
            // This override is shown while non-negative; setting a negative value makes the getter
            // read data[1] again.
            LogX.d("播放模式：$value")
            field = value
        }

    /**
     * 灯珠数量
     */
    val sdCount: Int
        get() = when (type) {
            "1" -> data[9]
            else -> -1
        }

    /**
     * RGB顺序索引
     */
    var rgbIndex: Int = -1
        get() = if (field < 0) {
            // Only types "0" and "1" carry this index; other types report -1 until a value is set.
            if (type == "0" || type == "1") data[8] else -1
        } else field
        set(value) {
            LogX.d("RGB顺序索引：$value")
            field = value
        }

    /**
     * 芯片索引
     */
    var chipIndex: Int = -1
        get() = if (field < 0) {
            if (type == "0" || type == "1") data[7] else -1
        } else field
        set(value) {
            LogX.d("芯片索引值：$value")
            field = value
        }

    /**
     * 倍频索引
     */
    var rateIndex: Int = -1
        get() = if (field < 0) {
            // The list holds this value one higher, so data[4] = 3 gives index 2.
            if (type == "0" || type == "1") data[4] - 1 else -1
        } else field
        set(value) {
            LogX.d("倍频索引：$value")
            field = value
        }

    /**
     * LED数量索引
     */
    var ledIndex: Int = -1
        get() = if (field < 0) {
            if (type == "1") data[10] else -1
        } else field
        set(value) {
            LogX.d("LED数量索引：$value")
            field = value
        }

    /**
     * 自定义模式索引
     */
    var customMode: Int = 0
        get() = if (field == 0 && type == "2") data[5] else field
        set(value) {
            LogX.d("自定义模式索引：$value")
            field = value
        }

    /**
     * 自定义时长
     */
    var customLength: Int = 0
        get() = if (type == "2") data[6] else field

    /**
     * 静态R
     */
    var colorR: Int = 0
        get() = if (field == 0 && type == "1") data[11] else field
        set(value) {
            // Setting 0 cannot be told apart from unset, so for type "1" the getter then returns
            // data[11] again.
            LogX.d("静态R：$value")
            field = value
        }

    /**
     * 静态G
     */
    var colorG: Int = 0
        get() = if (field == 0 && type == "1") data[12] else field
        set(value) {
            LogX.d("静态G：$value")
            field = value
        }

    /**
     * 静态B
     */
    var colorB: Int = 0
        get() = if (field == 0 && type == "1") data[13] else field
        set(value) {
            LogX.d("静态B：$value")
            field = value
        }

    /**
     * 播放时长
     */
    var duration: Int = 0
        get() = if (field == 0) {
            // Type "1" joins the hex strings of data[5] and data[6] and parses them as base 16;
            // with two-digit strings, 1 and 44 give "012C", which is 300. Type "2" reads data[4].
            when (type) {
                "1" -> (data[5].toHexStr() + data[6].toHexStr()).toInt(16)
                "2" -> data[4]
                else -> field
            }
        } else field
        set(value) {
            LogX.d("播放时长：$value")
            field = value
        }
}
