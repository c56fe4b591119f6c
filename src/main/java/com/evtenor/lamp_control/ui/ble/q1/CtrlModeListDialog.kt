/*
 * Lists "all modes" followed by the numbered names from listQ1. The choice becomes a frame built
 * with createFrame(2, …), which is written to every address of the owning ControlQ1Activity one
 * after another. onSelect runs once the loop has finished.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listQ1
import com.evtenor.lamp_control.other.createFrame
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 模式列表: 全部 (0x02 [0x00]) 或单个模式 (0x02 [0x02, i]) 写给每台设备, 写完后回调
 */
class CtrlModeListDialog : CtrlDialog() {
    private var onSelect: () -> Unit = {}

    override fun AlertDialog.Builder.build(): AlertDialog.Builder {
        // Numbering on screen starts at 1, so a name shown as "2、…" arrives as which 2 and is sent
        // as mode index 1.
        val items = listOf(getString(R.string.mode_all)) + listQ1().mapIndexed { i, name -> "${i + 1}、$name" }
        return setTitle(R.string.mode_title).setItems(items.toTypedArray()) { _, which ->
            val owner = requireActivity() as ControlQ1Activity
            // Example: which 0 sends [0x00], and which 3 sends [0x02, 2].
            val data = if (which == 0) listOf<Byte>(0x00) else listOf<Byte>(0x02, (which - 1).toByte())
            owner.lifecycleScope.launch {
                owner.mAdressList.forEach {
                    owner.getViewModel().writeData(it, it.tag, createFrame(2, data))
                    // Writes are 200 ms apart, so with three addresses onSelect runs about 600 ms
                    // after the tap.
                    delay(200)
                }
                onSelect()
            }
        }
    }

    companion object {
        fun instance(onShow: () -> Unit, onSelect: () -> Unit) = CtrlModeListDialog().also {
            it.onShow = onShow
            it.onSelect = onSelect
        }
    }
}
