/*
 * Callback for a list dialog that writes the picked option's label into the rgbw_hint TextView
 * inside applyView, replacing the earlier text.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.evtenor.lamp_control.R

internal class RgbwHintUpdater(private val applyView: View): Function2<Int, String, Unit> {
    override fun invoke(index: Int, hint: String) {
        // requireViewById throws if applyView has no rgbw_hint child, so applyView must be the
        // layout that contains it.
        ViewCompat.requireViewById<TextView>(applyView, R.id.rgbw_hint).text = hint
    }
}
