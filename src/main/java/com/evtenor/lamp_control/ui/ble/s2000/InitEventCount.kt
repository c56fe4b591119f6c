/*
 * Turns a byte index in the parsed device data into that byte's unsigned value written as binary
 * text.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.toBinaryStr

class InitEventCount(private val parse: DeviceParse) : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence {
        return (parse.data[index] and 0xff).toBinaryStr()
    }
}
