/*
 * Maps an index into the parsed device data to its byte, read as unsigned, passed through
 * toBinaryStr.
 */
package com.evtenor.lamp_control.ui.ble.q1

import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.toBinaryStr

class BinaryCountMapper(private val parse: DeviceParse) : (Int) -> CharSequence {
    /**
     * Masking with 0xFF turns a negative byte such as -1 into 255 before conversion.
     */
    override fun invoke(index: Int): CharSequence = (parse.data[index].toInt() and 0xFF).toBinaryStr()
}
