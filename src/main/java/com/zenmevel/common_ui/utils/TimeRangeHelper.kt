/*
 * Opens the date-range dialog on this Context at full screen width, forwarding the show, dismiss
 * and result callbacks.
 */
package com.zenmevel.common_ui.utils

import android.content.Context
import com.zenmevel.common.helper.DensityUtil

fun Context.showTimeRangeDialog(
    minYearValue: Int= 1900,
    maxYearValue: Int= 2100,
    initYear: Int= 0,
    initMonth: Int= 0,
    initDay: Int= 0,
    isCurrentDate: Boolean= true,
    isBeforeLimited: Boolean= false,
    isAfterLimited: Boolean= false,
    onShow: () -> Unit= {},
    onDismiss: () -> Unit= {},
    onResult: (begin: String,end: String) -> Unit= { _, _ -> }
) {
    // Arguments go in the dialog constructor's order, which differs from this function's parameter
    // order.
    TimeRangeDialog(
        this,
        onResult,
        isBeforeLimited,
        maxYearValue,
        isCurrentDate,
        initYear,
        initMonth,
        initDay,
        isAfterLimited,
        minYearValue
    ).apply {
        setOnShowListener { onShow() }
        setOnDismissListener { onDismiss() }
        show()
        // The width is set after show().
        window?.attributes?.width = DensityUtil.getScreenWidth(this@showTimeRangeDialog)
    }
}
