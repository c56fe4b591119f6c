/*
 * A callback that stores a new memo string through a bound property reference and then mirrors it
 * into the ctrlMemo field.
 */
package com.evtenor.lamp_control.ui.virtual

import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import kotlin.reflect.KMutableProperty0

class MemoInputHandler(
    private val memo: KMutableProperty0<String>,
    private val binding: ActivityControlVirtualBinding,
) : (String) -> Unit {
    override fun invoke(memo: String) {
        // Inside this method this.memo is the property reference, while the bare name memo is the
        // new string.
        this.memo.set(memo)
        binding.ctrlMemo.setText(memo)
    }
}
