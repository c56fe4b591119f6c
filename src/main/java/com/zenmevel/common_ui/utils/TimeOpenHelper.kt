/*
 * Shows a bottom dialog for picking a start time and an end time with four non-looping hour and
 * minute wheels, and reports the choice through onResult. onCreateView inflates the layout, styles
 * the wheels and wires the cancel and confirm buttons. setUiBeforShow fills the wheels, sets their
 * start positions and writes the first labels. The lateinit views are assigned only in
 * onCreateView, so setUiBeforShow and setHintText need it to have run first. Each wheel change
 * recomputes both labels, marking the end time as next day when it is not later than the start.
 */
package com.zenmevel.common_ui.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.getScreenWidth
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.loopview.LoopView
import java.util.concurrent.TimeUnit

/**
 * 开关时间选择
 */
fun Context.showTimeOpenDialog(initLHour: Int = 0,
                               initLMinute: Int = 0,
                               initRHour: Int = 0,
                               initRMinute: Int = 0,
                               onResult: (lHour: Int,
                                          lMinute: Int,
                                          rHour: Int,
                                          rMinute: Int,
                                          lTime: String,
                                          rTime: String) -> Unit = { _, _, _, _, _, _ -> }) {
    val dialog = object : BottomDialog(this) {

        private lateinit var loopLHour: LoopView
        private lateinit var loopLMinute: LoopView
        private lateinit var loopRHour: LoopView
        private lateinit var loopRMinute: LoopView
        private lateinit var tvBegin: TextView
        private lateinit var tvEnd: TextView

        override fun onCreateView(): View = LayoutInflater.from(this@showTimeOpenDialog)
            .inflate(R.layout.dialog_time_open, null, false).apply {

            val tvCancel = findViewById<TextView>(R.id.tv_dialog_cancle)
            val tvConfirm = findViewById<TextView>(R.id.tv_dialog_ok)

            val lineColor = getColorEx(com.zenmevel.common.R.color.divider)

            loopLHour = ViewCompat.requireViewById(this, R.id.lv_dialog_l_hour)
            loopLHour.run {
                setTextSize(15f)
                setDividerColor(lineColor)
                setNotLoop()
            }

            loopLMinute = ViewCompat.requireViewById(this, R.id.lv_dialog_l_minute)
            loopLMinute.run {
                setTextSize(15f)
                setDividerColor(lineColor)
                setNotLoop()
            }

            loopRHour = ViewCompat.requireViewById(this, R.id.lv_dialog_r_hour)
            loopRHour.run {
                setTextSize(15f)
                setDividerColor(lineColor)
                setNotLoop()
            }

            loopRMinute = ViewCompat.requireViewById(this, R.id.lv_dialog_r_minute)
            loopRMinute.run {
                setTextSize(15f)
                setDividerColor(lineColor)
                setNotLoop()
            }

            tvBegin = ViewCompat.requireViewById(this, R.id.tv_dialog_start)
            tvEnd = ViewCompat.requireViewById(this, R.id.tv_dialog_end)

            // throttleFirst keeps only the first tap in each 1000 ms window, so a quick double tap
            // cannot dismiss or report twice; stream errors are only printed.
            tvCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ dismiss() }, { it.printStackTrace() })

            tvConfirm.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                    // Wheel items start at 0 and step by 1, so a selected position equals the hour
                    // or minute it shows; the last two arguments are the label texts, which may
                    // carry the next-day prefix.
                    val lHour = loopLHour.selectedItem
                    val lMin = loopLMinute.selectedItem
                    val rHour = loopRHour.selectedItem
                    val rMin = loopRMinute.selectedItem
                    onResult(lHour, lMin, rHour, rMin,
                        tvBegin.text.toString().orEmpty(), tvEnd.text.toString().orEmpty())
                }, { it.printStackTrace() })

        }

        override fun setUiBeforShow() {
            // dateToList(0, 23, "%02d时") yields 24 labels, 00时 to 23时; the minute wheels get 60
            // labels, 00分 to 59分.
            loopLHour.setItems(dateToList(0, 23, "%02d时"))
            loopLMinute.setItems(dateToList(0, 59, "%02d分"))
            loopRHour.setItems(dateToList(0, 23, "%02d时"))
            loopRMinute.setItems(dateToList(0, 59, "%02d分"))

            // Every wheel change reruns setHintText so both labels follow the current selection.
            loopLHour.setOnItemSelectedListener { setHintText() }
            loopLMinute.setOnItemSelectedListener { setHintText() }
            loopRHour.setOnItemSelectedListener { setHintText() }
            loopRMinute.setOnItemSelectedListener { setHintText() }

            // Positions index the lists just set, and since those begin at 0 an initial value such
            // as 7 selects 07时.
            loopLHour.setInitPosition(initLHour)
            loopLMinute.setInitPosition(initLMinute)
            loopRHour.setInitPosition(initRHour)
            loopRMinute.setInitPosition(initRMinute)

            val hour1 = "%02d".format(initLHour)
            val min1 = "%02d".format(initLMinute)
            val hour2 = "%02d".format(initRHour)
            val min2 = "%02d".format(initRMinute)

            tvBegin.text = "$hour1:$min1"
            // End is shown as next day when its hour is earlier, or when the hours match and its
            // minute is not later; start 22:30 with end 06:00 gives 次日06:00, and equal times 08:00
            // and 08:00 also give 次日08:00.
            tvEnd.text = if (initLHour > initRHour) {
                "次日$hour2:$min2"
            } else {
                if (initLHour == initRHour && initLMinute >= initRMinute) "次日$hour2:$min2"
                else "$hour2:$min2"
            }
        }

        private fun setHintText() {
            val hour1 = loopLHour.selectedItem
            val min1 = loopLMinute.selectedItem
            val hour2 = loopRHour.selectedItem
            val min2 = loopRMinute.selectedItem

            val startHour = "%02d".format(hour1)
            val startMin = "%02d".format(min1)
            val endHour = "%02d".format(hour2)
            val endMin = "%02d".format(min2)

            tvBegin.text = "$startHour:$startMin"
            // Same next-day rule as the initial labels, applied to the wheels' current selections.
            tvEnd.text = if (hour1 > hour2) {
                "次日$endHour:$endMin"
            } else {
                if (hour1 == hour2 && min1 >= min2) "次日$endHour:$endMin"
                else "$endHour:$endMin"
            }
        }

        // Builds the inclusive range minValue..maxValue as strings, using format when it is
        // non-empty and plain toString otherwise; a given list is cleared and refilled with the
        // same numbers. A minValue above maxValue yields an empty result.
        private fun dateToList(minValue: Int, maxValue: Int, format: String = "", list: ArrayList<Int>? = null): List<String> {
            val strs = arrayListOf<String>()

            list?.clear()

            for (v in minValue..maxValue) {
                list?.add(v)

                strs += if (format.isEmpty()) v.toString() else format.format(v)
            }

            return strs
        }

    }

    dialog.show()
    // Stretches the dialog window to the full screen width once shown; a null window leaves the
    // width unchanged.
    dialog.window?.attributes?.width = getScreenWidth()

}
