/*
 * Writes each edit of a text field into an input property at once, then schedules a layer update
 * through the activity's text model.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.text.Editable
import android.text.TextWatcher

import com.evtenor.lamp_control.model.LayerData
import com.zenmevel.ledeffects.property.AttriInput
import com.zenmevel.ledeffects.property.Property

class LayerTextWatcher(
    private val item: Property<*>,
    private val activity: EffectVirtualW2Activity,
    private val layer: LayerData,
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
    }

    /**
     * Only this callback acts; item must be an AttriInput or the cast throws.
     */
    override fun afterTextChanged(s: Editable?) {
        (item as AttriInput).putValue(s.toString())
        // Debounce: restart the pending update on every edit
        activity.mInputJob?.cancel()
        // The job is stored on the activity, so the next edit from any watcher sharing that
        // activity cancels it; 800L is passed as the delay.
        activity.mInputJob = activity.textModel.delay(800L, EffectVirtualW2ActivityTextParamAction(activity, layer))
    }
}
