/*
 * Builds a dialog for changing a password, with three masked fields for the old, new and confirmed
 * password. Each field gets a watcher that widens letter spacing once it has text. Taps on cancel
 * and sure come through RxBinding click streams throttled to the first tap in each 1000 ms window,
 * and are handed to consumer objects. Holding the eye icon shows all three fields in plain text
 * until the finger lifts.
 */
package com.evtenor.lamp_control.other

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.DialogControlModifyBinding
import com.zenmevel.common.R
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

/**
 * password and onSure are only forwarded to the sure-click consumer, and onCancel only to the
 * cancel consumer; the dialog itself never reads them.
 */
class ModifyPwdDialog(
    private val context: Context,
    private val title: String,
    private val onCancel: () -> Unit,
    private val password: String,
    private val onSure: (String) -> Unit
) : BaseDialog(context, true) {

    /**
     * The Disposables returned by both subscribe calls are not kept, which the CheckResult
     * suppression covers; the touch listener never calls performClick, which
     * ClickableViewAccessibility covers.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility", "CheckResult")
    override fun onCreateView(): View {
        widthScale(0.8f)

        // All views are reached through the generated binding, and root.root, its top-level view,
        // is what this method returns.
        val root = DialogControlModifyBinding.inflate(layoutInflater)

        // Each field starts masked and gets its own watcher bound to that same field, so a spacing
        // change only affects the field being edited.
        root.dialogOld.run {
            transformationMethod = PasswordTransformationMethod.getInstance()
            addTextChangedListener(OldPwdLetterSpacingWatcher(this))
        }
        root.dialogNew.run {
            transformationMethod = PasswordTransformationMethod.getInstance()
            addTextChangedListener(NewPwdLetterSpacingWatcher(this))
        }
        root.dialogConfirm.run {
            transformationMethod = PasswordTransformationMethod.getInstance()
            addTextChangedListener(ConfirmPwdLetterSpacingWatcher(this))
        }

        // 设置标题
        root.dialogTitle.text = title

        // 设置取消点击事件
        root.dialogCancel.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ModifyPwdCancelClickConsumer(root.dialogCancel, this, onCancel), ModifyPwdCancelErrorConsumer)

        // 设置确定点击事件
        root.dialogSure.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ModifyPwdSureClickConsumer(root.dialogSure, root, context, password, this, onSure), ModifyPwdSureErrorConsumer)

        // 设置显示当前密码的点击切换事件
        root.dialogEye.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                // Pressing reveals all three fields at once, not just the old password.
                MotionEvent.ACTION_DOWN -> {
                    root.dialogEye.setImageResource(R.drawable.ic_eye_open_black)
                    root.dialogOld.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    root.dialogNew.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    root.dialogConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Swapping the transformation method can move the caret, so each field puts it
                    // back at the end of its text.
                    root.dialogOld.setSelection(root.dialogOld.text.length)
                    root.dialogNew.setSelection(root.dialogNew.text.length)
                    root.dialogConfirm.setSelection(root.dialogConfirm.text.length)
                }
                // Lifting the finger masks all three fields again and swaps the icon back to the
                // closed eye.
                MotionEvent.ACTION_UP -> {
                    root.dialogEye.setImageResource(R.drawable.ic_eye_close_black)
                    root.dialogOld.transformationMethod = PasswordTransformationMethod.getInstance()
                    root.dialogNew.transformationMethod = PasswordTransformationMethod.getInstance()
                    root.dialogConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
                    root.dialogOld.setSelection(root.dialogOld.text.length)
                    root.dialogNew.setSelection(root.dialogNew.text.length)
                    root.dialogConfirm.setSelection(root.dialogConfirm.text.length)
                }
            }
            // Returning true consumes every touch event, so the eye view gets no click handling
            // from these touches.
            true
        }

        return root.root
    }
}
