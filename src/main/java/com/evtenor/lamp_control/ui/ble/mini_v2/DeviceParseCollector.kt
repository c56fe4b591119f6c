/*
 * Applies parsed device replies to the activity's state and views, branching on the command code
 * and acting only when status is "success". A 0xb1 reply sets the mode, rebuilds the colour list
 * from RGB triples, fills the controls for that mode from bytes at fixed offsets from the end of
 * data, and then calls updateAnime. A 0xbc reply decodes a two-byte group mask. With no bit set it
 * seeds mode 0, one red colour and group 0 and calls writeGroup; otherwise it records every set
 * group and calls readGroup, and both paths end in writeMode. A 0xb5 reply adds each set bit among
 * ten collect slots to mCollects.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.graphics.Color
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.flow.FlowCollector

class DeviceParseCollector(
    private val activity: CustomMiniV2Activity
) : FlowCollector<DeviceParse> {

    override suspend fun emit(value: DeviceParse) {
        when (value.cmd) {
            // mode, colour list and the parameters of the current mode
            0xb1 -> {
                if (value.status == "success") {
                    with(activity) {
                        // data[0] is the mode, and it decides how the bytes at the end of data are
                        // read below.
                        mModeIndex.value = value.data[0]

                        // data[1] is the colour count at three bytes each, so 2 colours give len 6
                        // and a slice of indices 2 through 7.
                        val len = value.data[1] * 3
                        val rgb = value.data.slice(2..1 + len)

                        mColorList.clear()
                        // Integer division drops a trailing partial triple, if there is one.
                        for (p in 0 until rgb.size / 3)
                            mColorList.add(ColorBean.fromRGB(rgb[p * 3], rgb[p * 3 + 1], rgb[p * 3 + 2]))

                        mBinding.run {
                            customSize.currentValue = mColorList.size
                            (customColors.adapter as SlimAdapter).notifyDataSetChanged()

                            if (mModeIndex.value != 7) {
                                // Bytes size-7 and size-6 form a 16-bit value with arr[1] as the
                                // high byte. With arr = [0x2C, 0x01] and two-digit hex strings,
                                // this gives "012C", which is 300.
                                val arr = value.data.slice(value.data.size - 7..value.data.size - 6)
                                customTotal.currentValue = (arr[1].toHexStr() + arr[0].toHexStr()).toInt(16)
                            }

                            if (mModeIndex.value in listOf(1, 2, 3, 4, 5, 8, 9)) {
                                // Byte size-5 holds the flags, with 1 for reverse and 2 for
                                // mirror; values outside 0 to 3 leave both switches as they were.
                                when (value.data[value.data.size - 5]) {
                                    0 -> {
                                        customReverse.isChecked = false
                                        customMirror.isChecked = false
                                    }
                                    1 -> {
                                        customReverse.isChecked = true
                                        customMirror.isChecked = false
                                    }
                                    2 -> {
                                        customReverse.isChecked = false
                                        customMirror.isChecked = true
                                    }
                                    3 -> {
                                        customReverse.isChecked = true
                                        customMirror.isChecked = true
                                    }
                                }
                            }

                            val size = value.data.size
                            // Byte size-8 is read for every mode but only shown for modes 1 to 5,
                            // 8 and 9.
                            val count = value.data[size - 8]

                            when (mModeIndex.value) {
                                1,
                                2 -> {
                                    customCount.currentValue = count
                                    // The stored byte is inverted for display, so a byte of 30
                                    // shows as 70 and "70%".
                                    val per = 100 - value.data[size - 2]
                                    customGrad.progress = per
                                    customGradHint.text = per.toString()
                                    customGradValue.text = "$per%"
                                }
                                3 -> {
                                    customCount.currentValue = count

                                    val point = value.data[size - 4]
                                    customPoint.currentValue = point

                                    val r = value.data[size - 3]
                                    val g = value.data[size - 2]
                                    val b = value.data[size - 1]
                                    // An all-zero triple leaves the current background in place,
                                    // so a black background is never applied from a reply.
                                    if (r > 0 || g > 0 || b > 0) {
                                        mBackground = Color.rgb(r, g, b)
                                        customBack.setBackgroundColor(mBackground)
                                    }
                                }
                                4,
                                5 -> {
                                    customCount.currentValue = count
                                }
                                6 -> {
                                    mGradientType = value.data[size - 5]
                                    // The byte is used directly as an index into gradientDmx().
                                    customWay.text = gradientDmx()[mGradientType]
                                }
                                7 -> {
                                    val time1 = value.data[size - 4]
                                    customOn.currentValue = time1
                                    val time2 = value.data[size - 3]
                                    customOff.currentValue = time2
                                }
                                8 -> {
                                    customCount.currentValue = count
                                    // In mode 8 the background triple sits one byte earlier than
                                    // in mode 3, at size-4 to size-2.
                                    val r = value.data[size - 4]
                                    val g = value.data[size - 3]
                                    val b = value.data[size - 2]
                                    if (r > 0 || g > 0 || b > 0) {
                                        mBackground = Color.rgb(r, g, b)
                                        customBack.setBackgroundColor(mBackground)
                                    }
                                }
                                9 -> {
                                    customCount.currentValue = count
                                }
                            }
                        }

                        updateAnime()
                    }
                }
            }
            // bitmask of the stored groups
            0xbc -> {
                if (value.status == "success") {
                    with(activity) {
                        // Byte 1's binary string comes first and byte 0's second, then the whole
                        // string is reversed, so index i is bit i of the 16-bit mask. With
                        // eight-digit strings, byte0 = 0b101 and byte1 = 0 give groups 0 and 2.
                        val bits = arrayOf(1, 0).joinToString("") {
                            (value.data[it] and 0xff).toBinaryStr()
                        }.reversed().split("").filter(String::isNotEmpty)

                        val idx = bits.indexOf("1")
                        // With no group stored, defaults are built locally and then sent with
                        // writeGroup.
                        if (idx < 0) {
                            mModeIndex.value = 0

                            mBinding.run {
                                mColorList.clear()
                                mColorList.add(ColorBean.fromColor(Color.RED))
                                (customColors.adapter as SlimAdapter).notifyDataSetChanged()

                                mGroupIndex.value = 0
                                mGroupIds.add(0)
                                (customProgram.adapter as SlimAdapter).notifyDataSetChanged()
                            }

                            updateAnime()

                            writeGroup()
                        } else {
                            // Each set bit becomes a group id in ascending order, and the lowest
                            // one is selected before readGroup.
                            for ((i, c) in bits.withIndex()) if (c == "1") mGroupIds.add(i)

                            mGroupIndex.value = idx

                            (mBinding.customProgram.adapter as SlimAdapter).notifyDataSetChanged()

                            readGroup()
                        }

                        // Reached on both branches, after the group has been written or read.
                        writeMode()
                    }
                }
            }
            // bitmask of the collected entries
            0xb5 -> {
                if (value.status == "success") {
                    with(activity) {
                        val indexes = arrayOf(15, 16)
                        // Each byte is reversed on its own, so positions 0 to 7 are bits 0 to 7 of
                        // byte 15 and positions 8 to 15 come from byte 16. Only the first ten
                        // positions are checked, so bits 0 and 1 of byte 16 become slots 8 and 9.
                        val bits = indexes.map { i -> (value.data[i] and 0xff).toBinaryStr().reversed().split("") }.flatten().filter(String::isNotEmpty)
                        for (i in 0 until 10) {
                            if (bits[i] == "1") mCollects.add(i)
                        }
                    }
                }
            }
        }
    }

}
