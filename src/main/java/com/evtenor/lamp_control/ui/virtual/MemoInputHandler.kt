package com.evtenor.lamp_control.ui.virtual

import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding

class MemoInputHandler(
    private val activity: ControlVirtualActivity,
    private val binding: ActivityControlVirtualBinding,
) : (String) -> Unit {
    /**
     * Keeps mMemo and the ctrlMemo field holding the same entered text.
     */
    override fun invoke(memo: String) {
        activity.mMemo = memo
        binding.ctrlMemo.setText(memo)
    }
}
