/*
 * Closes the port link dialog when its dismiss control is clicked, discarding nothing else.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

// 拖拽对话框弹窗关闭事件
class PortLinkDismissClick(
    private val view: View,
    private val dialog: PortLinkDialog
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        dialog.dismiss()
    }
}
