/*
 * Decodes one raw timer record from a BLE device into display text and raw values for a lamp's
 * scheduled on and off times. The constructor runs initOpenData and then initCloseData, which fill
 * the private fields from fixed positions in data. generateTime then copies those fields into a
 * TimeData. Each half holds either a clock time from four bytes or a sunrise/sunset offset from
 * one byte, plus a weekday mask.
 */
package com.evtenor.lamp_control.model

import com.melviro.ble.device.BleDevice
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.getDeviceType
import com.evtenor.lamp_control.other.getString
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.common.extend.formatTimeHMS

/**
 * data must hold at least 14 elements, since init reads up to data[13]; a shorter list throws
 * during construction.
 */
class TimeConfig(private val device: BleDevice, private val data: List<Int>) {

    /**
     * Stays -1 until initOpenData sets 0 for a clock time, 1 for sunrise or 2 for sunset.
     */
    private var openType = -1
    private var openTime = ""
    private var openTimeArr: List<Int> = emptyList()
    private var openWeek = ""
    private var openWeekArr = 0
    private var closeType = -1
    private var closeTime = ""
    private var closeTimeArr: List<Int> = emptyList()
    private var closeWeek = ""
    private var closeWeekArr = 0

    init {
        initOpenData()
        initCloseData()
    }

    // 名称
    fun getName(): String = device.deviceName ?: ""

    // 类型
    fun getType(): String = device.getDeviceType()

    // 定时总数
    fun getCount(): Int = data[0]

    // 定时索引
    fun getIndex(): Int = data[1]

    // 定时开灯信息
    private fun initOpenData() {
        // Bit 7 of data[6] selects a sun-relative time over a clock time, and the low seven bits
        // are weekdays.
        when ((data[6] and 0x80)) {
            0x80 -> {
                // data[7] packs sunrise/sunset in bit 0, the before/after choice in bit 1 and
                // minutes in bits 2 and up; e.g. 0x16 gives sunrise, hasPre 2 so arr[1], and 22
                // shr 2 = 5 minutes.
                val where = data[7] and 0x01 // 日出日落 0：日出 1：日落
                val hasPre = data[7] and 0x02 // 是否提前
                openTimeArr = listOf(data[7])

                if (where != 0) {
                    if (where == 1) {
                        openType = 2
                        val arr = getString(R.string.time_sunsetArr).split(",")
                        val unit = getString(R.string.time_minutes)
                        openTime = arr[if (hasPre == 0) 0 else 1] + " ${data[7] shr 2}$unit"
                    }
                } else {
                    openType = 1
                    val arr = getString(R.string.time_sunriseArr).split(",")
                    val unit = getString(R.string.time_minutes)
                    openTime = arr[if (hasPre == 0) 0 else 1] + " ${data[7] shr 2}$unit"
                }
            }

            else -> {
                openType = 0
                // Bytes 2..5 are stored lowest first, so reversing puts data[5] at the front of
                // the hex text and makes it the most significant part before formatTimeHMS.
                openTimeArr = data.slice(2..5)
                openTime = openTimeArr.asReversed().joinToString("") { it.toHexStr() }.toInt(16)
                    .formatTimeHMS()
            }
        }

        // 周
        openWeekArr = data[6]
        val weekArr = getString(R.string.time_week_ab).split(",")
        // Only the low seven bits count; reversing the binary text lines bit 0 up with weekArr[0],
        // so 0x05 gives the first and third names joined by a comma.
        openWeek = data[6].and(0x7f).toBinaryStr().chunked(1).asReversed()
            .mapIndexed { index, s -> if (s == "1") weekArr[index] else "" }.filter { it.isNotEmpty() }.joinToString(",")
    }

    // 定时关灯信息
    private fun initCloseData() {
        when ((data[12] and 0x80)) {
            0x80 -> {
                val where = data[13] and 0x01 // 日出日落 0：日出 1：日落
                val hasPre = data[13] and 0x02 // 是否提前
                closeTimeArr = listOf(data[13])

                if (where != 0) {
                    if (where == 1) {
                        closeType = 2
                        val arr = getString(R.string.time_sunsetArr).split(",")
                        val unit = getString(R.string.time_minutes)
                        closeTime = arr[if (hasPre == 0) 0 else 1] + " ${data[13] shr 2}$unit"
                    }
                } else {
                    closeType = 1
                    val arr = getString(R.string.time_sunriseArr).split(",")
                    val unit = getString(R.string.time_minutes)
                    closeTime = arr[if (hasPre == 0) 0 else 1] + " ${data[13] shr 2}$unit"
                }
            }

            else -> {
                closeType = 0
                // Same layout as the open half shifted by six: time bytes 8..11, flag byte 12 and
                // sun byte 13.
                closeTimeArr = data.slice(8..11)
                closeTime = closeTimeArr.asReversed().joinToString("") { it.toHexStr() }.toInt(16)
                    .formatTimeHMS()
            }
        }

        // 周
        closeWeekArr = data[12]
        val weekArr = getString(R.string.time_week_ab).split(",")
        closeWeek = data[12].and(0x7f).toBinaryStr().chunked(1).asReversed()
            .mapIndexed { index, s -> if (s == "1") weekArr[index] else "" }.filter { it.isNotEmpty() }.joinToString(",")
    }

    // 是否最后一个
    fun isLast(): Boolean = getCount() == getIndex() + 1

    /**
     * Reads only fields set during init, so repeated calls give equal TimeData values.
     */
    fun generateTime(): TimeData = TimeData(
        openType, openTime, openTimeArr, openWeek, openWeekArr,
        closeType, closeTime, closeTimeArr, closeWeek, closeWeekArr
    )

}
