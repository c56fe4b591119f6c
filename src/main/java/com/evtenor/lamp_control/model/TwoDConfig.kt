/*
 * Exposes a device's status bytes as named properties, each read from a fixed index in data.
 * Editable properties return their byte until a setter stores a value, with -1 or 0 marking
 * "unset". The lamp layout properties start from defaults instead, and their setters ignore
 * out-of-range values. Each setter logs the value it stores through LogX.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.king.logx.LogX
import com.evtenor.lamp_control.other.getDeviceType
import com.evtenor.lamp_control.other.toHexStr

/**
 * Properties read data only when accessed; data[18], read by frame, is the highest index used.
 */
class TwoDConfig(private val device: BleDevice, private val data: List<Int>) {

    // 名称
    fun getName(): String = device.deviceName ?: ""

    // 类型
    fun getType(): String = device.getDeviceType()

    // 开关状态
    val switch: Int get() = data[0]

    // 配置模式
    val mode: Int get() = data[1]

    // 存储卡数量
    fun getSdCount(): Int = data[2]

    /// 倍频数据
    // 倍频索引
    var rateIndex = -1
        get() = if (field < 0) data[3] - 1 else field
        set(value) {
            // While the field is negative the getter returns data[3] - 1, so a byte of 2 gives 1;
            // setting a negative value brings that fallback back.
            LogX.d("倍频索引：$value")
            field = value
        }

    // 速度
    val speed: Int get() = data[4]

    // 设备RGB顺序索引
    var rgbIndex = -1
        get() = if (field < 0) data[5] else field
        set(value) {
            LogX.d("RGB顺序索引：$value")
            field = value
        }

    // 设备亮度值
    val bright: Int get() = data[6]

    // 灯珠数量
    var ledCount = 0
        get() = if (field == 0) (data[8].toHexStr() + data[7].toHexStr()).toInt(16) else field
        set(value) {
            // Until set, the count is data[8] as high byte and data[7] as low byte, joined as hex
            // text and parsed in base 16; storing 0 returns to that value.
            LogX.d("LED灯数：$value")
            field = value
        }

    /// 单色数据
    // R值
    var colorR = 0
        get() = if (field == 0) data[9] else field
        set(value) {
            // Zero means unset here, so an explicit 0 cannot be held and the getter falls back to
            // data[9]; G and B behave the same.
            LogX.d("静态R：$value")
            field = value
        }

    // G值
    var colorG = 0
        get() = if (field == 0) data[10] else field
        set(value) {
            LogX.d("静态G：$value")
            field = value
        }

    // B值
    var colorB = 0
        get() = if (field == 0) data[11] else field
        set(value) {
            LogX.d("静态B：$value")
            field = value
        }

    /// 图片/视频数据
    // 芯片数据索引值
    var chipIndex = -1
        get() = if (field < 0) data[12] else field
        set(value) {
            LogX.d("芯片索引值：$value")
            field = value
        }

    /// 内置数据
    // 内置播放模式
    var playMode = -1
        get() = if (field < 0) data[13] else field
        set(value) {
            LogX.d("内置播放模式：$value")
            field = value
        }

    // 内置当前序号
    val current: Int get() = data[14]

    /// SD卡数据
    // SD卡播放模式
    var sdMode = -1
        get() = if (field < 0) data[15] else field
        set(value) {
            LogX.d("SD卡播放模式：$value")
            field = value
        }

    // SD卡当前序号
    val sdCurrent: Int get() = data[16]

    // 内置视频帧数
    var frame = 0
        get() = if (field == 0) (data[18].toHexStr() + data[17].toHexStr()).toInt(16) else field
        set(value) {
            // Uses the same two-byte order as ledCount, with data[18] high and data[17] low.
            LogX.d("内置帧数：$value")
            field = value
        }

    // 灯具类型
    var lampMode = 0
        set(value) {
            // Negative values are ignored and the previous value stays; lampMode and lampWay have
            // no byte in data.
            if (value > -1) {
                LogX.d("灯具类型：$value")
                field = value
            }
        }

    // 走线方式
    var lampWay = 0
        set(value) {
            if (value > -1) {
                LogX.d("走线方式：$value")
                field = value
            }
        }

    // 灯屏宽度
    var lampWidth = 1
        set(value) {
            // Width and height accept only positive values, so they never drop below their
            // starting value of 1.
            if (value > 0) {
                LogX.d("灯屏宽度：$value")
                field = value
            }
        }

    // 灯屏高度
    var lampHeight = 1
        set(value) {
            if (value > 0) {
                LogX.d("灯屏高度：$value")
                field = value
            }
        }

}
