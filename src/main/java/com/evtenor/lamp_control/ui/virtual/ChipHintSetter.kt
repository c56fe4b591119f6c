/*
 * Puts the received string into the chip_hint TextView under the given view; requireViewById
 * throws if that view is absent.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.evtenor.lamp_control.R

class ChipHintSetter(
    private val thisApply: View,
) : (Int, String) -> Unit {
    override fun invoke(index: Int, hint: String) {
        ViewCompat.requireViewById<TextView>(thisApply, R.id.chip_hint).text = hint
    }
}
