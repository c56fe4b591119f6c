/*
 * Handles a throttled tap on the pair button by passing that button and the hint view to the
 * dialog's onNext callback.
 */
package com.evtenor.lamp_control.other

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evtenor.lamp_control.databinding.DialogRemotePairBinding
import io.reactivex.rxjava3.functions.Consumer

class PairBtnClickConsumer(
    private val view: View,
    private val onNext: (Button, TextView) -> Unit,
    private val binding: DialogRemotePairBinding
) :Consumer<Unit>{
    override fun accept(t: Unit) {
        // Both views come from the binding, so the callback can change the button and the hint
        // text directly.
        onNext(binding.pairBtn, binding.pairHint)
    }
}
