/*
 * Context extensions that open bottom wheel-picker dialogs and report the chosen values through
 * callbacks. showTimeDialog hands its options to TimePickerDialog. showCountDialog builds an
 * anonymous BottomDialog whose three wheels pick hours, minutes and seconds. Both attach the
 * onShow and onDismiss lambdas as listeners, show the dialog, and then set its window width to the
 * screen width. dateToList produces the label lists for the wheels and can copy the raw numbers
 * into a caller's list.
 */
package com.zenmevel.common_ui.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.loopview.LoopView
import java.util.concurrent.TimeUnit

fun Context.showTimeDialog(
    minYearValue: Int = 1900,
    maxYearValue: Int = 2100,
    count: Int = 5,
    title: String = "请选择",
    initYear: Int = 0,
    initMonth: Int = 0,
    initDay: Int = 0,
    initHour: Int = -1,
    initMinute: Int = -1,
    isCurrentDate: Boolean = true,
    isBeforeLimited: Boolean = false,
    isAfterLimited: Boolean = false,
    onShow: () -> Unit = { },
    onDismiss: () -> Unit = { },
    callback: (Int, Int, Int, Int, Int, String) -> Unit = { _, _, _, _, _, _ -> }
) {
    // Arguments follow the TimePickerDialog constructor's positional order, so reordering them
    // would silently swap same-typed values such as the limit flags or the year bounds.
    val dialog = TimePickerDialog(
        this,
        count,
        title,
        callback,
        initHour,
        initMinute,
        isBeforeLimited,
        maxYearValue,
        isCurrentDate,
        initYear,
        initMonth,
        initDay,
        isAfterLimited,
        minYearValue
    )
    dialog.setOnShowListener { onShow() }
    dialog.setOnDismissListener { onDismiss() }
    dialog.show()
    // Width is assigned after show(), and the safe calls skip it when the window or its attributes
    // are null.
    dialog.window?.attributes?.width = DensityUtil.getScreenWidth(this)
}

// 24小时计数
fun Context.showCountDialog(
    title: String = "请选择",
    initHour: Int = -1,
    initMinute: Int = -1,
    initSecond: Int = -1,
    onShow: () -> Unit = { },
    onDismiss: () -> Unit = { },
    callback: (Int, Int, Int, String) -> Unit = { _, _, _, _ -> }
) {
    // Reuses the date layout: the year, month and day wheels act as hour, minute and second, and
    // the two extra wheels are hidden below.
    val dialog = object : BottomDialog(this) {

        lateinit var loopHour: LoopView
        lateinit var loopMinute: LoopView
        lateinit var loopSecond: LoopView

        private val listHour = ArrayList<Int>()
        private val listMinute = ArrayList<Int>()
        private val listSecond = ArrayList<Int>()

        override fun onCreateView(): View {
            val view = LayoutInflater.from(this@showCountDialog)
                .inflate(R.layout.dialog_select_more, null, false)
            val tvTitle = view.findViewById<TextView>(R.id.tv_dialog_select_title)
            val tvCancel = view.findViewById<TextView>(R.id.tv_dialog_select_cancle)
            val tvOk = view.findViewById<TextView>(R.id.tv_dialog_select_ok)
            loopHour = ViewCompat.requireViewById(view, R.id.lv_dialog_select_year)
            loopMinute = ViewCompat.requireViewById(view, R.id.lv_dialog_select_month)
            loopSecond = ViewCompat.requireViewById(view, R.id.lv_dialog_select_day)
            ViewCompat.requireViewById<View>(view, R.id.lv_dialog_select_hour).visibility = View.GONE
            ViewCompat.requireViewById<View>(view, R.id.lv_dialog_select_minute).visibility = View.GONE

            loopHour.setTextSize(15f)
            loopMinute.setTextSize(15f)
            loopSecond.setTextSize(15f)

            loopHour.setDividerColor(getColorEx(com.zenmevel.common.R.color.divider))
            loopMinute.setDividerColor(getColorEx(com.zenmevel.common.R.color.divider))
            loopSecond.setDividerColor(getColorEx(com.zenmevel.common.R.color.divider))

            loopHour.setNotLoop()
            loopMinute.setNotLoop()
            loopSecond.setNotLoop()

            tvTitle.text = title
            // throttleFirst lets only the first tap in each one-second window through, so quick
            // double taps do not dismiss or call back twice.
            tvCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ dismiss() }, { it.printStackTrace() })
            tvOk.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // selectedItem is an index, and because every list starts at 0 it equals the
                    // value; for example, indices 5, 7 and 9 give 5, 7, 9 and "05:07:09".
                    val hour = loopHour.selectedItem
                    val minute = loopMinute.selectedItem
                    val second = loopSecond.selectedItem
                    // Values are read before dismiss(), and the callback runs only after the
                    // dismiss call.
                    dismiss()
                    callback(
                        hour,
                        minute,
                        second,
                        String.format("%02d:%02d:%02d", hour, minute, second)
                    )
                }, { it.printStackTrace() })
            return view
        }

        // Fills the wheels with the labels 0时..23时, 0分..59分 and 0秒..59秒. An init value above -1 is
        // used directly as the position because index equals value, and the default -1 leaves each
        // wheel at its own initial position.
        override fun setUiBeforShow() {
            loopHour.setItems(dateToList(0, 23, "%d时"))
            loopMinute.setItems(dateToList(0, 59, "%d分"))
            loopSecond.setItems(dateToList(0, 59, "%d秒"))
            if (initHour > -1) loopHour.setInitPosition(initHour)
            if (initMinute > -1) loopMinute.setInitPosition(initMinute)
            if (initSecond > -1) loopSecond.setInitPosition(initSecond)
        }
    }
    dialog.setOnShowListener { onShow() }
    dialog.setOnDismissListener { onDismiss() }
    dialog.show()
    dialog.window?.attributes?.width = DensityUtil.getScreenWidth(this)
}

/**
 * Builds one label for each value from minValue to maxValue inclusive, formatting with format
 * unless it is empty; for example, (0, 2, "%d时") gives 0时, 1时, 2时. When list is given, it is
 * cleared and refilled with the raw numbers in the same order. If minValue exceeds maxValue, both
 * the result and list end up empty.
 */
internal fun dateToList(minValue: Int, maxValue: Int, format: String = "", list: ArrayList<Int>? = null): List<String> {
    list?.clear()
    return mutableListOf<String>().apply {
        for (it in minValue..maxValue) {
            list?.add(it)
            add(if (format.isEmpty()) it.toString() else String.format(format, it))
        }
    }
}
