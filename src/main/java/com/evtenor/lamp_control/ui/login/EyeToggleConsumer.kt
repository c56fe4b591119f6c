/*
 * Shows or hides the password each time the eye button emits a click. The state is kept as a tag
 * on the clicked view under the R.id.empty_view key: "close" means hidden and "open" means shown.
 */
package com.evtenor.lamp_control.ui.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.evtenor.lamp_control.databinding.ActivityLoginBinding
import com.zenmevel.common.R
import io.reactivex.rxjava3.functions.Consumer

class EyeToggleConsumer(
    private val view: View,
    private val binding: ActivityLoginBinding
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        // The tag must already hold a String. Any value other than "close" is treated as shown, so
        // it takes the hiding branch.
        if (view.getTag(R.id.empty_view) as String == "close") {
            binding.loginPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Puts the cursor back at the end after the switch, so typing goes on after the last
            // character.
            binding.loginPwd.setSelection(binding.loginPwd.text.length)
            binding.loginEye.setImageResource(R.drawable.ic_eye_open_black)
            view.setTag(R.id.empty_view, "open")
        } else {
            binding.loginPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.loginPwd.setSelection(binding.loginPwd.text.length)
            binding.loginEye.setImageResource(R.drawable.ic_eye_close_black)
            view.setTag(R.id.empty_view, "close")
        }
    }
}
