/*
 * Handles a type choice by recording the index, then writing the value found at that index in the
 * type option list.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.constants.optionType

class TypeSelectedAction(
    private val owner: ControlDmxActivity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, value: String) {
        with(owner) {
            typeTempIndex = index
            writeType(optionType()[index].value)
        }
    }
}
