/*
 * Formats an open-time value as text using toHexStr.
 */
package com.evtenor.lamp_control.ui.ble.ts

import com.evtenor.lamp_control.other.toHexStr

internal object OpenTimeFormatter : (Int) -> CharSequence {
    override fun invoke(value: Int): CharSequence = value.toHexStr()
}
