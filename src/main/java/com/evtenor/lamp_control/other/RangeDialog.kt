package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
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

}
