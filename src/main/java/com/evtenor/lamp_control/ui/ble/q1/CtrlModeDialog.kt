/*
 * Offers two rows, the mode list and the custom mode. The tapped position, 0 or 1, goes to the
 * callback, and the shared onShow hook runs on display.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.appcompat.app.AlertDialog
import com.evtenor.lamp_control.R

/**
 * 模式配置: 0 模式列表, 1 自定义
 */
class CtrlModeDialog : CtrlDialog() {
    private var onSelect: (Int) -> Unit = {}

    /**
     * Row order fixes the index: the first row reuses the mode title string.
     */
    override fun AlertDialog.Builder.build(): AlertDialog.Builder = setTitle(R.string.mode_title)
        .setItems(arrayOf(getString(R.string.mode_title), getString(R.string.mode_custom))) { _, which -> onSelect(which) }

    companion object {
        fun instance(onShow: () -> Unit, onSelect: (Int) -> Unit) = CtrlModeDialog().also {
            it.onShow = onShow
            it.onSelect = onSelect
        }
    }
}
