/*
 * Builds a modal password prompt with a title, a masked input field, and cancel, confirm and reset
 * buttons, and reports the outcome through three callbacks. All wiring happens in onCreateView:
 * each button gets a throttled click stream, and a touch listener on the eye icon switches masking
 * on and off. Confirm accepts only exactly six characters and otherwise keeps the dialog open.
 * Cancel and reset always close the dialog before calling back. openReset is separate: it reveals
 * a view it is given and shakes it.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.DialogControlPasswordBinding
import com.zenmevel.common.R
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.shortToast
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

class InputPwdDialog(
        private val context: Context,
        private val title: String,
        private val onCancel: () -> Unit,
        private val onSure: (String) -> Unit,
        private val onReset: () -> Unit
) : BaseDialog(context, true) {

    override fun onCreateView(): View {
        widthScale(0.75f)
        val binding = DialogControlPasswordBinding.inflate(layoutInflater)

        binding.dialogInput.run {
            // The input starts masked, and the eye's touch listener below swaps this method only
            // for as long as the eye is pressed.
            transformationMethod = PasswordTransformationMethod.getInstance()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Letter spacing is widened only while there is input
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let { this@run.letterSpacing = if (s.isEmpty()) 0f else 0.6f }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        binding.dialogTitle.text = title

        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // cannot fire the callback twice. Stream errors are only printed.
        binding.dialogCancel.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                    onCancel()
                }, {
                    it.printStackTrace()
                })
        binding.dialogSure.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // An empty input and an input of any length other than six each show a toast
                    // and leave the dialog open. For example, "12345" has length 5 and is
                    // rejected.
                    val password = binding.dialogInput.text.toString().orEmpty()
                    when {
                        password.isEmpty() -> {
                            context.shortToast(context.getString(com.evtenor.lamp_control.R.string.ctrl_input_key))
                        }
                        password.length != 6 -> {
                            context.shortToast(context.getString(com.evtenor.lamp_control.R.string.ctrl_input_six))
                        }
                        else -> {
                            // The dialog is dismissed before onSure runs, so the callback sees it
                            // already closed.
                            dismiss()
                            onSure(password)
                        }
                    }
                }, {
                    it.printStackTrace()
                })

        binding.dialogReset.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                    onReset()
                }, {
                    it.printStackTrace()
                })

        // The password is shown in plain text only while the eye is held down
        binding.dialogEye.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.dialogEye.setImageResource(R.drawable.ic_eye_open_black)
                    binding.dialogInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Swapping the transformation method can move the cursor, so it is put back
                    // after the last character.
                    binding.dialogInput.setSelection(binding.dialogInput.text.length)
                }
                MotionEvent.ACTION_UP -> {
                    binding.dialogEye.setImageResource(R.drawable.ic_eye_close_black)
                    binding.dialogInput.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.dialogInput.setSelection(binding.dialogInput.text.length)
                }
            }
            // Returning true consumes every touch event on the eye, so the view does not also
            // treat the press as a click.
            true
        }

        return binding.root
    }

    /**
     * Makes the given view visible and starts the shake animation from the app's anim resources on
     * it. None of the dialog's own views are touched.
     */
    fun openReset(view: View){
        view.visibility = View.VISIBLE
        val shakeAnimation = AnimationUtils.loadAnimation(context, com.evtenor.lamp_control.R.anim.shake)
        view.startAnimation(shakeAnimation)
    }

}
