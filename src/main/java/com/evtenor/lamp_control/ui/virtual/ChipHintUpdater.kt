/*
 * Callback for a list dialog that writes the picked option's label into the chip_hint TextView
 * inside applyView, replacing the earlier text.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.evtenor.lamp_control.R

internal class ChipHintUpdater(private val applyView: View): Function2<Int, String, Unit> {
    override fun invoke(index: Int, hint: String) {
        // requireViewById throws if applyView has no chip_hint child, so applyView must be the
        // layout that contains it.
        ViewCompat.requireViewById<TextView>(applyView, R.id.chip_hint).text = hint
    }
}
