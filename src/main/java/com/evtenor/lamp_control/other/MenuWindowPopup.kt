/*
 * Shows a popup menu with two entries and reports the chosen one to the caller as an index: 0 for
 * popAdd, 1 for popSync.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.PopHomeMenuBinding
import com.zenmevel.bubbleview.BubbleLinearLayout
import com.zenmevel.common_ui.base.BasePopup
import java.util.concurrent.TimeUnit

class MenuWindowPopup(context: Context, private val onSelect: (Int) -> Unit) : BasePopup(context) {

    override fun onCreatePopupView(): BubbleLinearLayout {
        val binding = PopHomeMenuBinding.inflate(layoutInflater)
        binding.popAdd.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The index is passed before dismiss, so the callback runs while the popup is
                    // still showing. Repeated taps within one second are dropped.
                    onSelect(0)
                    dismiss()
                }, { it.printStackTrace() })
        binding.popSync.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    onSelect(1)
                    dismiss()
                }, { it.printStackTrace() })
        return binding.root
    }

}
