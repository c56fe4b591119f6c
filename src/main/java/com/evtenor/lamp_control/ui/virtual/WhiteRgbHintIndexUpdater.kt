/*
 * Confirm callback for a range dialog that rewrites white_hint as the stored option name plus the
 * chosen value. For example, hint "RGB" with value 12 becomes "RGB - 12".
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.evtenor.lamp_control.R

internal class WhiteRgbHintIndexUpdater(private val applyView: View, private val hint: String):
    Function1<Int, Unit> {

    override fun invoke(index: Int) {
        ViewCompat.requireViewById<TextView>(applyView, R.id.white_hint).text = "$hint - $index"
    }
}
