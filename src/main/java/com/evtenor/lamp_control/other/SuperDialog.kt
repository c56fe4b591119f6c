/*
 * Shows a 75%-wide dialog that asks for a super password and masks it as it is typed.
 * SuperPasswordWatcher widens the letter spacing while text is present. SuperCancelClick and
 * SuperSureClick handle the throttled cancel and confirm taps. The eye icon reveals the text only
 * while it is held down. The dialog keeps no state beyond its constructor arguments; validation
 * happens in SuperSureClick.
 */
package com.evtenor.lamp_control.other

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.DialogResetSuperBinding
import com.zenmevel.common.R
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

// 超级密码验证弹窗
class SuperDialog(
    private val hostContext: Context,
    private val title: String,
    private val onCancel: () -> Unit,
    private val onSure: (value: String) -> Unit
) : BaseDialog(hostContext, true) {

    // 初始化 Dialog
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(): View {
        widthScale(.75f)

        val binding = DialogResetSuperBinding.inflate(layoutInflater)

        binding.dialogInput.apply {
            // The input starts masked; the eye touch listener below switches it between this mode
            // and plain text.
            transformationMethod = PasswordTransformationMethod.getInstance()
            addTextChangedListener(SuperPasswordWatcher(this))
        }
        binding.dialogTitle.text = title

        //取消
        binding.dialogCancel.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(
                SuperCancelClick(binding.dialogCancel, this, onCancel),
                SuperCancelErrorConsumer
            )

        //确定
        binding.dialogSure.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(
                SuperSureClick(binding.dialogSure, binding, hostContext, onSure),
                SuperSureErrorConsumer
            )

        // Press and hold to reveal: a down event shows the text with the open-eye icon, and an up
        // event masks it again with the closed-eye icon; other actions change nothing.
        binding.dialogEye.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.dialogEye.setImageResource(R.drawable.ic_eye_open_black)
                    binding.dialogInput.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    binding.dialogInput.setSelection(binding.dialogInput.text.length)
                }

                MotionEvent.ACTION_UP -> {
                    binding.dialogEye.setImageResource(R.drawable.ic_eye_close_black)
                    binding.dialogInput.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    binding.dialogInput.setSelection(binding.dialogInput.text.length)
                }
            }
            // Returning true consumes every touch, so the icon never fires a normal click.
            true
        }

        return binding.root
    }

}
