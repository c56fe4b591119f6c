/*
 * Replaces any filters on the field with a single NameLengthFilter built with 24.
 */
package com.evtenor.lamp_control.ui.wifi

import android.widget.EditText

import com.zenmevel.common.other.NameLengthFilter

internal object NameFilterSetter : (EditText) -> Unit {
    override fun invoke(editText: EditText) {
        editText.filters = arrayOf(NameLengthFilter(24))
    }
}
