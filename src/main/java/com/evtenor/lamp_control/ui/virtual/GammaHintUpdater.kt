/*
 * Callback for a list dialog that puts the picked name into the gamma_hint TextView inside
 * applyView. requireViewById throws if that view is missing from applyView.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.evtenor.lamp_control.R

internal class GammaHintUpdater(private val applyView: View): Function2<Int, String, Unit> {
    override fun invoke(index: Int, name: String) {
        ViewCompat.requireViewById<TextView>(applyView, R.id.gamma_hint).text = name
    }
}
