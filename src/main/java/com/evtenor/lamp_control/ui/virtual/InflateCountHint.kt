/*
 * Writes a chosen option text into the count_hint TextView of the row it was built with.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.evtenor.lamp_control.R

internal class InflateCountHint(private val rootView: View) : (Int, String) -> Unit {
    override fun invoke(index: Int, hint: String) {
        ViewCompat.requireViewById<TextView>(rootView, R.id.count_hint).text = hint
    }
}
