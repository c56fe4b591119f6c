/*
 * Shows a bottom dialog for remote pairing that puts the given code into a formatted hint. The
 * close and pair buttons are wired through click streams throttled to the first tap in each 1000
 * ms window. Close dismisses the dialog, and pair hands the pair button and hint view to onNext.
 */
package com.evtenor.lamp_control.other

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogRemotePairBinding
import com.zenmevel.common_ui.base.BottomDialog
import java.util.concurrent.TimeUnit

/**
 * onNext is never called here directly; PairBtnClickConsumer calls it with the binding's button
 * and hint.
 */
class PairDialog(
    private val context: Context,
    private val code: String,
    private val onNext: (Button, TextView) -> Unit
) : BottomDialog(context) {

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun onCreateView(): ConstraintLayout {
        val root = DialogRemotePairBinding.inflate(layoutInflater)

        // 设置遥控码
        root.pairHint.text = String.format(context.getString(R.string.remote_pair_have), code)
        // isBlank treats empty and whitespace-only codes alike, so "" or "  " hides the hint, even
        // though the text was already formatted with that code.
        root.pairHint.visibility = if (code.isBlank()) View.GONE else View.VISIBLE

        // 设置关闭点击事件
        root.pairClose.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(PairCloseClickConsumer(root.pairClose, this), PairCloseErrorConsumer)

        // 设置配对点击事件
        root.pairBtn.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(PairBtnClickConsumer(root.pairBtn, onNext, root), PairBtnErrorConsumer)

        return root.root
    }
}
