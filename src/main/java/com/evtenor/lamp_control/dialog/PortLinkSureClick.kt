/*
 * Writes the dialog's three lists back into the stickers on confirm, then reports and closes.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

// 拖拽对话框弹窗确定事件
class PortLinkSureClick(
    private val view: View,
    private val dialog: PortLinkDialog,
    private val onSure: () -> Unit
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        // Unassigned links are marked -1 first; the two port lists below then set port 0 or 1 and
        // the position within that list.
        dialog.pList.forEach {
            it.sticker.portIndex = -1
            it.sticker.portSortIndex = -1
        }
        dialog.p1List.forEachIndexed { index, data ->
            data.sticker.portIndex = 0
            data.sticker.portSortIndex = index
        }
        // For p2List [x, y], x gets portIndex 1 and portSortIndex 0, y gets portIndex 1 and
        // portSortIndex 1.
        dialog.p2List.forEachIndexed { index, data ->
            data.sticker.portIndex = 1
            data.sticker.portSortIndex = index
        }
        // onSure runs before dismiss, after every sticker has been written.
        onSure()
        dialog.dismiss()
    }

}
