/*
 * Turns a confirm event into the picked time: reads the dialog's wheels, formats them to the
 * precision set by count, dismisses the dialog, then passes the values and text to the callback.
 */
package com.zenmevel.common_ui.utils

import android.view.View
import com.zenmevel.loopview.LoopView
import io.reactivex.rxjava3.functions.Consumer

/**
 * 确定按钮点击处理
 */
internal class ConfirmClickConsumer(
    private val clickView: View,
    private val count: Int,
    private val dialog: TimePickerDialog,
    private val callback: (year: Int, month: Int, day: Int, hour: Int, minute: Int, str: String) -> Unit
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        // Year, month and day map the wheel index through the dialog's lists, while hour and
        // minute use the index itself; any field beyond count stays -1.
        val nYear = if (count > 0) dialog.listYear[dialog.loopYear.selectedItem] else -1
        val nMonth = if (count > 1) dialog.listMonth[dialog.loopMonth.selectedItem] else -1
        val nDay = if (count > 2) dialog.listDay[dialog.loopDay.selectedItem] else -1
        val nHour = if (count > 3) dialog.loopHour.selectedItem else -1
        val nMinute = if (count > 4) dialog.loopMinute.selectedItem else -1

        // Count 1 gives only the year followed by 年, count 4 stops at the hour followed by 时, and
        // other counts give the full minute format.
        val dateStr = when (count) {
            1 -> "${nYear}年"
            2 -> String.format("%04d-%02d", nYear, nMonth)
            3 -> String.format("%04d-%02d-%02d", nYear, nMonth, nDay)
            4 -> String.format("%04d-%02d-%02d %02d时", nYear, nMonth, nDay, nHour)
            else -> String.format("%04d-%02d-%02d %02d:%02d", nYear, nMonth, nDay, nHour, nMinute)
        }

        dialog.dismiss()

        callback(nYear, nMonth, nDay, nHour, nMinute, dateStr)
    }
}
