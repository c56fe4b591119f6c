/*
 * Function object that ignores its index argument and writes the text into the chip_hint label
 * found under the container view.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.evtenor.lamp_control.R

internal class ChipHintSetter(private val container: View) : (Int, String) -> Unit {

    override fun invoke(which: Int, text: String) {
        ViewCompat.requireViewById<TextView>(container, R.id.chip_hint).text = text
    }
}
