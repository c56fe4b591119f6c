/*
 * Sets the password field's letter spacing from its content: 0 when it is empty and 0.6 em once
 * any character is present, updated on every text change.
 */
package com.evtenor.lamp_control.other

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

// 超级密码输入监听
class SuperPasswordWatcher(private val input: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            if (it.isEmpty()) input.letterSpacing = 0f
            else input.letterSpacing = .6f
        }
    }

}
