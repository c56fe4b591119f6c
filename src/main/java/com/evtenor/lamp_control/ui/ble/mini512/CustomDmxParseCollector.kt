/*
 * Decodes three kinds of "success" replies into the state of the CustomDmxActivity passed in. 0xB1
 * carries the custom program: mode, color list, total, reverse/mirror flags and mode-specific
 * fields, which are read at fixed offsets counted back from the end of the data. 0xB5 is a bitmap
 * of favourite programs that fills mCollects. 0xBC is a bitmap of groups that fills mGroupIds and
 * mGroupIndex and then drives further device calls: readGroup when a group is set, writeGroup with
 * a default when none is, and writeMode in both cases. The lists are shown through SlimAdapter
 * instances, so each change to them is followed by notifyDataSetChanged.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.graphics.Color
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * 按 cmd 把 BLE 解析结果更新到 [CustomDmxActivity] 的界面与状态（模式、颜色、总数、反向/镜像、背景色、分组等）。
 */
class CustomDmxParseCollector(private val activity: CustomDmxActivity) : FlowCollector<DeviceParse> {

    /**
     * Only "success" replies update anything. Indexes counted from the end assume a fixed-length
     * tail after the color bytes.
     */
    override suspend fun emit(value: DeviceParse) {
        // Replies with any other command, and replies whose status is not "success", leave the
        // activity untouched.
        when (value.cmd) {
            0xB1 -> {
                if (value.status == "success") {
                    activity.apply {
                        // data[0] is the mode and data[1] the color count n; the colors take the
                        // 3n bytes right after them.
                        mModeIndex.value = value.data[0] as Int
                        // 处理每个颜色值
                        val deviceData = value.data.slice(2..value.data[1] * 3 + 1)
                        // The list is cleared before it is refilled, so no colors from an earlier
                        // reply remain.
                        mColorList.clear()
                        // 循环读取例表颜色
                        for (index in 0..<value.data[1] * 3 / 3) {
                            // The loop bound data[1] * 3 / 3 is simply data[1]. Color i takes
                            // deviceData[3i], [3i+1] and [3i+2] as red, green and blue. With
                            // data[1] = 2, the slice covers data[2..7] and yields two colors.
                            mColorList.add(
                                ColorBean.fromRGB(
                                    deviceData[index * 3],
                                    deviceData[index * 3 + 1],
                                    deviceData[index * 3 + 2]
                                )
                            )
                        }
                        // The size picker follows the rebuilt list, so it shows how many colors
                        // were actually read.
                        mBinding.customSize.setCurrentValue(mColorList.size)
                        (mBinding.customColors.adapter as SlimAdapter).notifyDataSetChanged()
                        // 倒数第7、6字节为总数（低字节在前）
                        if (mModeIndex.value != 7) {
                            // total[0] is the low byte and total[1] the high byte. The high byte's
                            // hex text goes first. With two-digit hex, [0x2C, 0x01] gives "012C",
                            // which is 300.
                            val total = value.data.slice(value.data.size - 7..<value.data.size - 5)
                            mBinding.customTotal.setCurrentValue(
                                (total[1] + 0).toHexStr().plus((total[0] + 0).toHexStr())
                                    .toInt(16)
                            )
                        }
                        // Mode 6 is left out because it reuses the byte at size-5 as its gradient
                        // type.
                        if (mModeIndex.value in listOf(1, 2, 3, 4, 5, 8, 9)) {
                            // 倒数第5字节决定反向/镜像
                            when (value.data[value.data.size - 5]) {
                                // The flag byte works as two bits, bit 0 for reverse and bit 1 for
                                // mirror, so 3 sets both. Any value above 3 leaves both switches
                                // as they were.
                                0 -> {
                                    mBinding.customReverse.isChecked = false
                                    mBinding.customMirror.isChecked = false
                                }

                                1 -> {
                                    mBinding.customReverse.isChecked = true
                                    mBinding.customMirror.isChecked = false
                                }

                                2 -> {
                                    mBinding.customReverse.isChecked = false
                                    mBinding.customMirror.isChecked = true
                                }

                                3 -> {
                                    mBinding.customReverse.isChecked = true
                                    mBinding.customMirror.isChecked = true
                                }
                            }
                        }
                        // Only modes 1 to 9 set fields here. Mode 0 and other values stop after
                        // the colors, the total and the flags.
                        when (mModeIndex.value) {
                            1, 2 -> {
                                // The count sits at size-8, the byte just before the two total
                                // bytes at size-7 and size-6.
                                mBinding.customCount.setCurrentValue(value.data[value.data.size - 8])
                                // The device stores the opposite of what is shown: a raw value of
                                // 30 shows as 70%.
                                val grad = 100 - value.data[value.data.size - 2]
                                mBinding.customGrad.progress = grad
                                mBinding.customGradHint.text = grad.toString()
                                mBinding.customGradValue.text = "${grad}%"
                            }

                            // In mode 3 the last three bytes are the background RGB.
                            3 -> {
                                mBinding.customCount.setCurrentValue(value.data[value.data.size - 8])
                                // In mode 3 the point value sits at size-4, just before the
                                // background RGB.
                                mBinding.customPoint.setCurrentValue(value.data[value.data.size - 4])
                                val r = value.data[value.data.size - 3]
                                val g = value.data[value.data.size - 2]
                                val b = value.data[value.data.size - 1]
                                // All zeros means no background was sent, so the current
                                // mBackground is kept.
                                if (r > 0 || g > 0 || b > 0) {
                                    // The color is kept in mBackground as well as painted, so the
                                    // stored background matches what is shown.
                                    mBackground = Color.rgb(r, g, b)
                                    mBinding.customBack.setBackgroundColor(mBackground)
                                }
                            }

                            // These modes carry only the count here. Their reverse/mirror flags
                            // were already applied above.
                            4, 5, 9 -> mBinding.customCount.setCurrentValue(value.data[value.data.size - 8])
                            6 -> {
                                // This indexes gradientDmx() directly, so a value outside that
                                // list throws.
                                mGradientType = value.data[value.data.size - 5]
                                // The same byte is shown as a label, so mGradientType and
                                // customWay stay in step.
                                mBinding.customWay.text = gradientDmx()[mGradientType]
                            }

                            7 -> {
                                // Mode 7 reads its on and off values from size-4 and size-3, and
                                // it is also the mode that skips the total.
                                mBinding.customOn.setCurrentValue(value.data[value.data.size - 4])
                                mBinding.customOff.setCurrentValue(value.data[value.data.size - 3])
                            }

                            // In mode 8 the RGB sits one byte earlier than in mode 3, at
                            // size-4..size-2.
                            8 -> {
                                mBinding.customCount.setCurrentValue(value.data[value.data.size - 8])
                                val r = value.data[value.data.size - 4]
                                val g = value.data[value.data.size - 3]
                                val b = value.data[value.data.size - 2]
                                // As in mode 3, an all-zero color leaves the current background
                                // unchanged.
                                if (r > 0 || g > 0 || b > 0) {
                                    mBackground = Color.rgb(r, g, b)
                                    mBinding.customBack.setBackgroundColor(mBackground)
                                }
                            }
                        }
                        // Runs after every field is set, so the preview uses the new state.
                        updateAnime()
                    }
                }
            }

            // 读取程序集合
            0xB5 -> {
                // Bytes 15 and 16 are each masked to unsigned and reversed so the lowest bit comes
                // first. Program i is collected when character i is "1". This matches bit numbers
                // only if each byte gives eight characters, and fewer than ten characters throws.
                if (value.status == "success") {
                    activity.apply {
                        (intArrayOf(15, 16).joinToString("") {
                            (value.data[it] and 0xff).toBinaryStr().reversed()
                        }).chunked(1).let { list ->
                            for (i in 0..9) {
                                // With eight-character binary text, data[15] = 0b00000101 reverses
                                // to "10100000", so programs 0 and 2 are added.
                                if (list[i] == "1") mCollects.add(i)
                            }
                        }
                    }
                }
            }

            // 读取分组数据
            0xBC -> {
                // Byte 1 is placed before byte 0 and the whole string is reversed. Character k is
                // then bit k of the 16-bit value, which is group id k.
                if (value.status == "success") {
                    activity.apply {
                        (intArrayOf(1, 0).joinToString("") {
                            ((value.data[it] as Int) and 0xff).toBinaryStr()
                        }).reversed().chunked(1).let { list ->
                            when (val index = list.indexOfFirst { it == "1" }) {
                                -1 -> {
                                    // No group bit is set. The device is reset to mode 0 with one
                                    // red color and group 0, and that default is written back.
                                    mModeIndex.value = 0
                                    // run makes customColors and customProgram refer to the
                                    // binding's views.
                                    mBinding.run {
                                        mColorList.clear()
                                        mColorList.add(ColorBean.fromColor(Color.RED))
                                        (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                                        // Group 0 is both selected and added to mGroupIds, so the
                                        // program list has one entry to show.
                                        mGroupIndex.value = 0
                                        mGroupIds.add(0)
                                        (customProgram.adapter as SlimAdapter).notifyDataSetChanged()
                                    }
                                    // Redraws the preview from the default single red color.
                                    updateAnime()
                                    activity.writeGroup()
                                }

                                else -> {
                                    // Every set bit is added as a group id. The lowest one becomes
                                    // the selected group and is read from the device.
                                    for ((id, v) in list.withIndex()) {
                                        // For example, data[0] = 0x05 and data[1] = 0x00 become
                                        // "0000000000000101", which reverses so that characters 0
                                        // and 2 are "1". That adds groups 0 and 2 and selects 0.
                                        if (v == "1") mGroupIds.add(id)
                                    }
                                    // indexOfFirst scans from character 0, so the selected group
                                    // is the lowest set bit.
                                    mGroupIndex.value = index
                                    (mBinding.customProgram.adapter as SlimAdapter).notifyDataSetChanged()
                                    // readGroup is called only after mGroupIndex is set to the
                                    // selected group.
                                    activity.readGroup()
                                }
                            }
                        }
                        // Sent after either branch, so the mode is written whether or not groups
                        // existed.
                        activity.writeMode()
                    }
                }
            }
        }
    }
}
