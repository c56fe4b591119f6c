/*
 * Builds a popup menu with matrix, scan and open entries. Each entry's clicks go through RxBinding
 * to a handler that passes the matching LayoutFrom value to onSelect and dismisses this popup.
 * Errors go to that entry's own error consumer.
 */
package com.evtenor.lamp_control.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.PopLayoutMenuBinding
import com.evtenor.lamp_control.model.LayoutFrom
import com.zenmevel.bubbleview.BubbleLinearLayout
import com.zenmevel.common_ui.base.BasePopup
import java.util.concurrent.TimeUnit

/**
 * Silences lint about the Disposables that subscribe returns and that are left unused.
 */
@SuppressLint("CheckResult")
class LayoutMenuPopup(
    context: Context,
    private val onSelect: (LayoutFrom) -> Unit
) : BasePopup(context) {

    override fun onCreatePopupView(): BubbleLinearLayout {
        PopLayoutMenuBinding.inflate(layoutInflater).apply {
            // throttleFirst lets the first click through and drops any further clicks for 1000 ms,
            // so a quick double tap calls onSelect only once.
            popMatrix.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(
                    LayoutMenuMatrixClick(popMatrix, onSelect, this@LayoutMenuPopup),
                    LayoutMenuErrorConsumer1
                )

            popScan.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(
                    LayoutMenuScanClick(popScan, onSelect, this@LayoutMenuPopup),
                    LayoutMenuErrorConsumer2
                )

            popOpen.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(
                    LayoutMenuFileClick(popOpen, onSelect, this@LayoutMenuPopup),
                    LayoutMenuErrorConsumer3
                )

            // The inflated root becomes the popup's content view.
            return root
        }
    }
}
