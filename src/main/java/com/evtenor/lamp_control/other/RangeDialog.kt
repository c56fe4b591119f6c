/*
 * Builds two 80%-wide input dialogs on the same range-input layout. The class shows a title and
 * hint. It passes its cancel and confirm taps to separate consumer objects, which receive the
 * binding, the dialog and the callbacks. Each button accepts at most one tap per second. The
 * nested Builder collects settings through chained setters. Its show method creates and displays
 * an anonymous dialog, prefills the field with a slice of values, and returns the edited entries
 * as strings.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.DialogRangeInputBinding
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

// 范围输入弹窗
class RangeDialog(
    private val hostContext: Context,
    private val title: String,
    private val hint: String,
    private val onCancel: () -> Unit,
    private val onSure: (value: Int) -> Unit
) : BaseDialog(hostContext, true) {

    // 初始化 Dialog
    override fun onCreateView(): View {
        widthScale(.8f)

        val binding = DialogRangeInputBinding.inflate(layoutInflater)
        binding.dialogTitle.text = title
        binding.dialogInput.hint = hint

        //取消
        binding.dialogCancel.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(RangeCancelClickConsumer(binding.dialogCancel, this, onCancel), RangeCancelErrorConsumer)

        //确定
        binding.dialogSure.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe(
                RangeSureClickConsumer(binding.dialogSure, binding, hostContext, hint, this, onSure),
                RangeSureErrorConsumer
            )

        return binding.root
    }


    /**
     * 多值范围输入：显示 values 中 [from, until) 的当前值（带单位，逗号分隔），确认后回调各输入
     */
    class Builder(private val context: Context) {

        private var title: CharSequence = ""
        private var bottomHint = ""
        private var from = 0
        /**
         * The default range [0, 1) shows only the first value.
         */
        private var until = 1
        private var unit = ""
        private var values = listOf<Int>()
        /**
         * This stays 0 unless setConfirmListener is called, and show uses it as the confirm
         * button's text resource, so call setConfirmListener before show.
         */
        private var confirmRes = 0
        private var onConfirm: (List<String>) -> Unit = {}

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setBottomHint(bottomHint: String) = apply { this.bottomHint = bottomHint }

        fun setRangeSize(from: Int, until: Int) = apply {
            this.from = from
            this.until = until
        }

        fun setRangeUnit(unit: String) = apply { this.unit = unit }

        fun setRangeValue(values: List<Int>) = apply { this.values = values }

        fun setConfirmListener(@StringRes confirmRes: Int, onConfirm: (values: List<String>) -> Unit) = apply {
            this.confirmRes = confirmRes
            this.onConfirm = onConfirm
        }

        fun show(): BaseDialog = object : BaseDialog(context, true) {
            override fun onCreateView(): View {
                widthScale(.8f)
                val binding = DialogRangeInputBinding.inflate(layoutInflater)
                binding.dialogTitle.text = title
                binding.dialogInput.hint = bottomHint
                // Shows the values from index from up to, but not including, until, each with the
                // unit appended and joined by commas; e.g. values [10, 20, 30, 40], from 1, until
                // 3 and unit "%" give "20%,30%". until must not be below from, because take
                // rejects a negative count; a range past the end of values just yields fewer
                // entries.
                binding.dialogInput.setText(values.drop(from).take(until - from).joinToString(",") { "$it$unit" })
                binding.dialogSure.setText(confirmRes)
                // Taps within 1000 ms of an accepted tap are dropped; cancel only closes the
                // dialog, and errors are ignored.
                binding.dialogCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({ dismiss() }, { })
                binding.dialogSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                    // The dialog closes before onConfirm runs, so the callback always sees it
                    // dismissed.
                    dismiss()
                    // Splits on commas, trims each entry and strips the unit, so "20%, 35%" gives
                    // ["20", "35"]. An empty field gives one empty string. Entries are not checked
                    // to be numbers or to match the range size.
                    onConfirm(binding.dialogInput.text.split(",").map { it.trim().removeSuffix(unit) })
                }, { })
                return binding.root
            }
        }.apply { show() }
    }
}
