/*
 * Applies the lamp's custom-mode reply to CustomD2Activity. A successful 0xB1 parse sets the mode
 * index, rebuilds the color list and restores the mode's parameters into the activity's fields and
 * controls. It then refreshes the preview with updateAnime and writes the mode back. It keeps no
 * state of its own: everything it reads or sets belongs to the activity or its binding. The
 * payload starts with the mode and the color count, then the colors, and the parameters are read
 * from the last eight bytes.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.graphics.Color
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.toHexStr
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.flow.FlowCollector

internal class CustomD2ParseCollector(
    private val activity: CustomD2Activity
) : FlowCollector<DeviceParse> {
    override suspend fun emit(parse: DeviceParse) {
        when (parse.cmd) {
            // Only successful 0xB1 replies are handled; other commands and statuses are ignored.
            0xB1 -> if (parse.status == "success") {
                val size = parse.data.size
                // Inside the nested with blocks, names are looked up on mBinding first and then on
                // the activity.
                with(activity) {
                    with(mBinding) {
                        // The direction is reset first; only modes 1–5, 8 and 9 restore it from
                        // the payload.
                        mModeIndex.value = parse.data[0]; mDirectIndex = 0
                        // data[1] is the color count; four colors take twelve bytes, data[2..13].
                        val colorLength = 3 * parse.data[1]
                        // With no colors, a single red entry is shown and written back; the
                        // trailing fields are not read.
                        if (colorLength == 0) {
                            // updateAnime and writeGroup run here, before the writeMode that both
                            // branches share.
                            mColorList.clear(); mColorList.add(ColorBean.fromColor(Color.RED))
                            (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                            updateAnime(); writeGroup()
                        } else {
                            // RGB triples following the mode and color count bytes
                            val colors = parse.data.slice(2 until 2 + colorLength).chunked(3)
                            // Clearing and refilling keeps the same mColorList object.
                            with(mColorList) {
                                clear(); repeat(colors.size) {
                                    add(
                                        ColorBean.fromRGB(
                                            colors[it][0],
                                            colors[it][1],
                                            colors[it][2]
                                        )
                                    )
                                }
                            }
                            // The size control follows the number of colors received; the empty
                            // branch leaves it as it was.
                            customSize.currentValue = mColorList.size
                            (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                            // Mode 7 carries no total, so customTotal keeps its value; bytes 0x2C
                            // then 0x01 are read as 0x012C, which is 300.
                            if (mModeIndex.value != 7) {
                                // little-endian 16-bit total
                                customTotal.currentValue = parse.data.slice(size - 7..size - 6).reversed()
                                    .joinToString("") { it.toHexStr() }.toInt(16)
                            }
                            // Other modes keep the 0 set above.
                            if (mModeIndex.value in listOf(1, 2, 3, 4, 5, 8, 9)) {
                                mDirectIndex = parse.data[size - 5]
                            }

                            // The trailing fields are indexed from the end of the payload, so they
                            // stay in place whatever the color count.
                            val count = parse.data[size - 8]
                            // Modes with no branch, such as 0, set nothing beyond the colors and
                            // the total.
                            when (mModeIndex.value) {
                                1, 2 -> {
                                    customCount.currentValue = count
                                    // The byte stores 100 minus the shown percent, so 30 displays
                                    // as 70%.
                                    val progress = 100 - parse.data[size - 2]
                                    // A byte above 100 gives a negative progress.
                                    customGrad.progress = progress
                                    customGradHint.text = progress.toString()
                                    customGradValue.text = "$progress%"
                                }
                                3 -> {
                                    customCount.currentValue = count
                                    // The point length sits one byte before the background color,
                                    // which ends the payload.
                                    customPoint.currentValue = parse.data[size - 4]
                                    val color = parse.data.slice(size - 3..size - 1)
                                    // An all-zero color keeps the current background.
                                    if (color[0] > 0 || color[1] > 0 || color[2] > 0) {
                                        mBackground = Color.rgb(color[0], color[1], color[2])
                                        customBack.setBackgroundColor(mBackground)
                                    }
                                }
                                4, 5, 9 -> customCount.currentValue = count
                                6 -> {
                                    // Only 0 and 1 index gradientDmx; any other value throws
                                    // there.
                                    mGradientType = parse.data[size - 5]
                                    customWay.text = gradientDmx()[mGradientType]
                                }
                                // The on and off times come from the last four bytes; the total
                                // bytes are skipped, as above.
                                7 -> {
                                    customOn.currentValue = parse.data[size - 4]
                                    customOff.currentValue = parse.data[size - 3]
                                }
                                8 -> {
                                    customCount.currentValue = count
                                    // Mode 8's background ends one byte before the end of the
                                    // payload, earlier than mode 3's, and this mode also restores
                                    // a direction.
                                    val color = parse.data.slice(size - 4..size - 2)
                                    if (color[0] > 0 || color[1] > 0 || color[2] > 0) {
                                        mBackground = Color.rgb(color[0], color[1], color[2])
                                        customBack.setBackgroundColor(mBackground)
                                    }
                                }
                            }

                            // Runs after every field is set, so the preview shows the new mode,
                            // colors and parameters together.
                            updateAnime()
                        }
                        // The mode is written back in both branches, after the UI has been
                        // updated.
                        writeMode()
                    }
                }
            }
        }
    }
}
