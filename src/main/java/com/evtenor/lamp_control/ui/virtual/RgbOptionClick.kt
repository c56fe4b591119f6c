/*
 * A click consumer that opens a list dialog of each OPTION_RGB entry's name. Here the listener is
 * an inline lambda rather than a setter class, as in the chip and rate consumers. It writes the
 * received string into the rgb_hint TextView under thisApplyInlined and skips the index.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

class RgbOptionClick(
    private val thisOneClick: View,
    private val activity: ControlVirtualActivity,
    private val thisApplyInlined: View,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        (activity as Context).showListDialog(items = OPTION_RGB.map { it.name }, listener = { _, name ->
            ViewCompat.requireViewById<TextView>(thisApplyInlined, R.id.rgb_hint).text = name
        })
    }
}
