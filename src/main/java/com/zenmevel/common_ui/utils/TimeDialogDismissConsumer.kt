/*
 * Dismisses the given TimePickerDialog each time it receives a Unit event, such as a cancel click.
 */
package com.zenmevel.common_ui.utils

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

// 点击取消按钮操作
class TimeDialogDismissConsumer(
    private val view: View,
    private val dialog: TimePickerDialog
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        dialog.dismiss()
    }
}
