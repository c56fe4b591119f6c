/*
 * Saves each edit of a text input property and debounces the refresh of the text parameters.
 */
package com.evtenor.lamp_control.ui.wifi

import android.text.Editable
import android.text.TextWatcher
import com.evtenor.lamp_control.model.LayerData
import com.zenmevel.ledeffects.property.AttriInput
import com.zenmevel.ledeffects.property.Property

class ItemTextWatcher(private val item:Property<*>,private val activity: EffectW2Activity, private val layer:LayerData):TextWatcher{
    override fun afterTextChanged(s: Editable?) {
        (item as AttriInput).putValue(s.toString())
        // The pending job is cancelled before a new one is scheduled. A burst of typing therefore
        // triggers only one refresh, 800 ms after the last change.
        activity.mInputJob?.cancel()
        activity.mInputJob = activity.textModel.delay(800L, TextParamDelayAction(activity, layer))
    }

    /**
     * Only the final text is used, so the other two callbacks are left empty.
     */
    override fun onTextChanged(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }
}
