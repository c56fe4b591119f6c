/*
 * Makes the confirm password field's letters wider (0.6 em) while it has text, and resets the
 * spacing to 0 when the field is empty.
 */
package com.evtenor.lamp_control.other

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class ConfirmPwdLetterSpacingWatcher(
    private val editText: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            // The spacing follows the field's current text, so clearing every character, for
            // example "ab" down to "", restores normal spacing.
            editText.letterSpacing = if (it.isEmpty()) 0f else 0.6f
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
