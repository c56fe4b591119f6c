/*
 * Shows a one-item action sheet with a cancel button. It is set up through chained setters that
 * each return the same instance. show() hides the title and colours the item red or black. A tap
 * on the item dismisses the sheet first and then runs the listener, which does nothing unless one
 * was set.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Context
import android.graphics.Color
import com.flyco.dialog.widget.ActionSheetDialog
import com.zenmevel.common_ui.R

/**
 * 单项操作弹窗：一个操作项（可标红）和取消，点操作项后回调
 */
class ActionDialog(private val context: Context) {

    private var action = ""
    private var colorRed = false
    private var listener: () -> Unit = {}

    fun setAction(action: String) = apply { this.action = action }

    fun setColorRed(colorRed: Boolean) = apply { this.colorRed = colorRed }

    fun setListener(listener: () -> Unit) = apply { this.listener = listener }

    fun show() = ActionSheetDialog(context, arrayOf(action), null).apply {
        isTitleShow(false)
        itemTextColor(if (colorRed) Color.RED else Color.BLACK)
        cancelText(context.getString(R.string.dialog_cancel))
        show()
        setOnOperItemClickL { _, _, _, _ ->
            dismiss()
            listener()
        }
    }
}
