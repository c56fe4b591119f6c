/*
 * Handles a white-mode choice by recording the index, then either asking for a number in a range
 * dialog or writing right away.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.showRangeDialog

class WhiteSelectedAction(
    private val owner: ControlDmxActivity
) : (Int, String) -> Unit {
    override fun invoke(index: Int, value: String) {
        with(owner) {
            whiteTempIndex = index
            // Indexes 3 and 4 open a dialog whose confirm callback writes the entered value, and
            // any other index writes at once with 0.
            when (index) {
                3 -> showRangeDialog(getString(R.string.coding_white_rgb), getString(R.string.coding_white_rgb_hint), true, onSure = WhiteRgbValueAction(this, index))
                4 -> showRangeDialog(getString(R.string.coding_white_w), getString(R.string.coding_white_w_hint), true, onSure = WhiteValueAction(this, index))
                else -> writeWhite(index, 0)
            }
        }
    }
}
