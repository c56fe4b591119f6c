/*
 * Shows a bottom-sheet picker of up to five non-looping wheels (year, month, day, hour, minute)
 * and reports the chosen value through a callback. onCreateView builds the wheels and hides the
 * ones beyond count, and then setUiBeforShow fills their items and starting positions. It uses one
 * of three modes: no earlier than today, no later than today, or a plain range from minYearValue
 * to maxYearValue. listYear, listMonth and listDay hold the value behind each wheel index and are
 * shared by the OK handler and the two change listeners. When the year or month wheel moves,
 * initMonth and initDay rebuild the lower wheels so the selection stays inside the allowed range
 * and the month's length.
 */
package com.zenmevel.common_ui.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.loopview.LoopView
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * count picks how many wheels from the left are shown (1 year only up to 5 down to minutes).
 * isBeforeLimited is tested before isAfterLimited, so when both are true only the
 * no-earlier-than-today mode applies. initHour and initMinute are wheel indices, and a value below
 * 0 leaves that wheel's position untouched.
 */
class TimePickerDialog(
        private val context: Context,
        /**
         * 需要展示的层级 1：年 2：月 3：日 4：时 5：分
         * */
        private val count: Int,
        private val title: String,
        /**
         * 选择时间事件回调
         *
         * @param    year         年
         * @param    month        月
         * @param    day          日
         * @param    hour         时
         * @param    minute       分
         * */
        private val callback: (year: Int, month: Int, day: Int, hour: Int, minute: Int, date: String) -> Unit,
        /**
         * 当前小时下标
         * */
        private val initHour: Int,
        /**
         * 当前分钟下标
         * */
        private val initMinute: Int,
        /**
         * 是否限制最小时间
         * */
        private val isBeforeLimited: Boolean,
        /**
         * 最大年份
         * */
        private val maxYearValue: Int,
        /**
         * 是否是原始日期
         * */
        private val isCurrentDate: Boolean,
        /**
         * 当前年份
         * */
        private val initYear: Int,
        /**
         * 当前月份
         * */
        private val initMonth: Int,
        /**
         * 当前天数
         * */
        private val initDay: Int,
        /**
         * 是否限制最大时间
         * */
        private val isAfterLimited: Boolean,
        /**
         * 最小年份
         * */
        private val minYearValue: Int
) : BottomDialog(context) {

    /**
     * The five wheels are assigned in onCreateView, so setUiBeforShow, initMonth and initDay must
     * only run after it; reading them earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var loopYear: LoopView
    internal lateinit var loopMonth: LoopView
    internal lateinit var loopDay: LoopView
    internal lateinit var loopHour: LoopView
    internal lateinit var loopMinute: LoopView

    /**
     * Today's date is read once, when the dialog object is built, and every range limit below
     * compares against these three values rather than re-reading the clock.
     */
    private val calendar = Calendar.getInstance()
    private val yearNow = calendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from 0, so the +1 gives 1 to 12, the same numbering as listBig,
     * listLittle and the month wheel.
     */
    private val monthNow = calendar.get(Calendar.MONTH) + 1
    private val dayNow = calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * Months with 31 days; listLittle holds the 30-day months, and February is the month found in
     * neither list, where TimeHelper's leap-year check picks 29 or 28.
     */
    private val listBig = listOf(1, 3, 5, 7, 8, 10, 12)
    private val listLittle = listOf(4, 6, 9, 11)
    /**
     * These lists are handed to dateToList with each setItems call, and the rest of the code reads
     * them as the real year, month or day at each wheel index. For example, with a month wheel
     * starting at monthNow 5, index 2 is read back as month 7.
     */
    internal val listYear = ArrayList<Int>()
    internal val listMonth = ArrayList<Int>()
    internal val listDay = ArrayList<Int>()

    /**
     * Hiding by count is cumulative: count 2 hides day, hour and minute, while count 5 (or any
     * value not matched below) hides nothing.
     */
    override fun onCreateView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_select_more, null, false)
        val tvTitle: TextView = view.findViewById(R.id.tv_dialog_select_title)
        val tvCancel: TextView = view.findViewById(R.id.tv_dialog_select_cancle)
        val tvOk: TextView = view.findViewById(R.id.tv_dialog_select_ok)

        // requireViewById throws at once if the layout lacks one of these ids, instead of failing
        // later on a null wheel.
        loopYear = ViewCompat.requireViewById(view, R.id.lv_dialog_select_year)
        loopMonth = ViewCompat.requireViewById(view, R.id.lv_dialog_select_month)
        loopDay = ViewCompat.requireViewById(view, R.id.lv_dialog_select_day)
        loopHour = ViewCompat.requireViewById(view, R.id.lv_dialog_select_hour)
        loopMinute = ViewCompat.requireViewById(view, R.id.lv_dialog_select_minute)

        loopYear.setTextSize(15f)
        loopMonth.setTextSize(15f)
        loopDay.setTextSize(15f)
        loopHour.setTextSize(15f)
        loopMinute.setTextSize(15f)

        loopYear.setDividerColor(context.getColorEx(com.zenmevel.common.R.color.divider))
        loopMonth.setDividerColor(context.getColorEx(com.zenmevel.common.R.color.divider))
        loopDay.setDividerColor(context.getColorEx(com.zenmevel.common.R.color.divider))
        loopHour.setDividerColor(context.getColorEx(com.zenmevel.common.R.color.divider))
        loopMinute.setDividerColor(context.getColorEx(com.zenmevel.common.R.color.divider))

        // With looping off, the first and last items are hard ends, which the range limits depend
        // on, so scrolling past today's boundary cannot wrap to the other end.
        loopYear.setNotLoop()
        loopMonth.setNotLoop()
        loopDay.setNotLoop()
        loopHour.setNotLoop()
        loopMinute.setNotLoop()

        when (count) {
            1 -> {
                loopMonth.visibility = View.GONE
                loopDay.visibility = View.GONE
                loopHour.visibility = View.GONE
                loopMinute.visibility = View.GONE
            }
            2 -> {
                loopDay.visibility = View.GONE
                loopHour.visibility = View.GONE
                loopMinute.visibility = View.GONE
            }
            3 -> {
                loopHour.visibility = View.GONE
                loopMinute.visibility = View.GONE
            }
            4 -> {
                loopMinute.visibility = View.GONE
            }
        }

        tvTitle.text = title
        // throttleFirst drops further taps within one second of the first, so a double tap cannot
        // dismiss twice or fire the callback twice. The empty error handler keeps RxJava from
        // reporting an unhandled error.
        tvCancel.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                }, { })
        tvOk.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()

                    // The year is looked up through listYear because the year wheel can start at
                    // yearNow or minYearValue, so the wheel index is not the year itself.
                    val year = listYear[loopYear.selectedItem]
                    // Wheels that count hides give fixed defaults: month 1, day 1, hour 0, minute
                    // 0. The callback therefore always receives five numbers whatever count is.
                    val month = if (count > 1) listMonth[loopMonth.selectedItem] else 1
                    val day = if (count > 2) listDay[loopDay.selectedItem] else 1
                    // Hour and minute items start at 0, so their index already equals the value
                    // and no lookup list is needed.
                    val hour = if (count > 3) loopHour.selectedItem else 0
                    val minute = if (count > 4) loopMinute.selectedItem else 0

                    // The text matches the depth shown, with zero padding from %02d. For example,
                    // count 3 with month 3 and day 5 gives the year followed by "-03-05", and
                    // count 4 adds a space and the two-digit hour.
                    val date = when (count) {
                        1 -> "$year"
                        2 -> "%d-%02d".format(year, month)
                        3 -> "%d-%02d-%02d".format(year, month, day)
                        4 -> "%d-%02d-%02d %02d".format(year, month, day, hour)
                        else -> "%d-%02d-%02d %02d:%02d".format(year, month, day, hour, minute)
                    }

                    callback(year, month, day, hour, minute, date)
                }, { })

        return view
    }

    /**
     * All item lists are set here, before the dialog shows, and every branch must fill listYear
     * and, where count needs them, listMonth and listDay. The OK handler and the listeners index
     * into those lists. Positions are offsets from each list's first value, so an index is always
     * the value minus the first item.
     */
    override fun setUiBeforShow() {
        // 初始化时
        if (count > 3) {
            // Hours and minutes have no range limits, so they are filled the same way in every
            // mode, and the given index is used directly.
            loopHour.setItems(dateToList(0, 23, "%d时"))
            if (initHour > -1) {
                loopHour.setInitPosition(initHour)
            }
        }

        // 初始化分
        if (count > 4) {
            loopMinute.setItems(dateToList(0, 59, "%d分"))
            if (initMinute > -1) {
                loopMinute.setInitPosition(initMinute)
            }
        }

        // 初始化年
        if (isBeforeLimited) {
            // No-earlier-than-today mode: years run from yearNow to maxYearValue, so year index 0
            // is the current year.
            loopYear.setItems(dateToList(yearNow, maxYearValue, "%d年", listYear))

            // No setInitPosition is called on this path. Each list starts at today's month and
            // day, so today is the first item of every wheel.
            if (isCurrentDate) {
                if (count > 1) {
                    loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                }

                if (count > 2) {
                    // The day list runs from dayNow to the end of the current month. For example,
                    // dayNow 28 in a 30-day month gives 28, 29 and 30.
                    if (monthNow in listBig) {
                        loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                    } else if (monthNow in listLittle) {
                        loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                    } else {
                        if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                            loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))
                        } else {
                            loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))
                        }
                    }
                }
            } else {
                when (count) {
                    1 -> {
                        // The start year is applied only if it lies between yearNow and
                        // maxYearValue. Otherwise the wheel stays where it is, which for a fresh
                        // list is the current year.
                        if (yearNow <= initYear && initYear <= maxYearValue) {
                            loopYear.setInitPosition(initYear - yearNow)
                        }
                    }
                    2 -> {
                        if (yearNow <= initYear && initYear <= maxYearValue && initMonth > 0) {
                            // In the current year the month list begins at monthNow, so an allowed
                            // start month is placed at initMonth - monthNow. A start month at or
                            // before monthNow leaves the wheel on its first item, this month.
                            if (initYear == yearNow) {
                                loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                                if (initMonth > monthNow) {
                                    loopMonth.setInitPosition(initMonth - monthNow)
                                }
                            } else {
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                                loopYear.setInitPosition(initYear - yearNow)
                                loopMonth.setInitPosition(initMonth - 1)
                            }
                        } else {
                            // With no usable start year or month, months still start at monthNow,
                            // because the year wheel is on yearNow here.
                            loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                        }
                    }
                    3, 4, 5 -> {
                        // Day wheels also need a positive initDay. Hours and minutes for counts 4
                        // and 5 were already set at the top of this method.
                        if (yearNow <= initYear && initYear <= maxYearValue && initMonth > 0 && initDay > 0) {
                            if (initYear == yearNow) {
                                loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                                // The start month is later than this month, so its whole length is
                                // offered and the day index is initDay - 1. The year is yearNow on
                                // this path, so the leap check on yearNow also covers the start
                                // year.
                                if (initMonth > monthNow) {
                                    if (initMonth in listBig) {
                                        loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                                    } else if (initMonth in listLittle) {
                                        loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                                    } else {
                                        if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                                            loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                                        } else {
                                            loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                                        }
                                    }

                                    loopMonth.setInitPosition(initMonth - monthNow)
                                    loopDay.setInitPosition(initDay - 1)
                                } else {
                                    if (monthNow in listBig) {
                                        loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                                    } else if (monthNow in listLittle) {
                                        loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                                    } else {
                                        if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                                            loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))
                                        } else {
                                            loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))
                                        }
                                    }

                                    if (initMonth == monthNow && initDay > dayNow) {
                                        loopDay.setInitPosition(initDay - dayNow)
                                    }
                                }
                            } else {
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))

                                if (initMonth in listBig) {
                                    loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                                } else if (initMonth in listLittle) {
                                    loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                                } else {
                                    if (TimeHelper.getInstance().isLeapYear(initYear)) {
                                        loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                                    } else {
                                        loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                                    }
                                }

                                loopYear.setInitPosition(initYear - yearNow)
                                loopMonth.setInitPosition(initMonth - 1)
                                loopDay.setInitPosition(initDay - 1)
                            }
                        } else {
                            // An invalid start date falls back to today's limits: months from
                            // monthNow and days from dayNow to the end of the current month.
                            loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))

                            if (monthNow in listBig) {
                                loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                            } else if (monthNow in listLittle) {
                                loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                            } else {
                                if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                                    loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))
                                } else {
                                    loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // No-later-than-today mode: years run from minYearValue to yearNow, so the current
            // year is the last item, at index yearNow - minYearValue.
            if (isAfterLimited) {
                loopYear.setItems(dateToList(minYearValue, yearNow, "%d年", listYear))

                // Each list ends at today's value, and each position is set to its last index, so
                // the wheels open on today.
                if (isCurrentDate) {
                    loopYear.setInitPosition(yearNow - minYearValue)

                    if (count > 1) {
                        loopMonth.setItems(dateToList(1, monthNow, "%d月", listMonth))
                        loopMonth.setInitPosition(monthNow - 1)
                    }

                    if (count > 2) {
                        loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                        loopDay.setInitPosition(dayNow - 1)
                    }
                } else {
                    when (count) {
                        1 -> {
                            if (minYearValue <= initYear && initYear <= yearNow) {
                                loopYear.setInitPosition(initYear - minYearValue)
                            }
                        }
                        2 -> {
                            if (minYearValue <= initYear && initYear <= yearNow && initMonth > 0) {
                                // In the current year the month list ends at monthNow. A start
                                // month after monthNow is not placed, so the wheel keeps its
                                // default position.
                                if (initYear == yearNow) {
                                    loopMonth.setItems(dateToList(1, monthNow, "%d月", listMonth))
                                    loopYear.setInitPosition(initYear - minYearValue)

                                    if (initMonth <= monthNow) {
                                        loopMonth.setInitPosition(initMonth - 1)
                                    }
                                } else {
                                    loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                                    loopYear.setInitPosition(initYear - minYearValue)
                                    loopMonth.setInitPosition(initMonth - 1)
                                }
                            } else {
                                // The fallback offers all twelve months without moving the year
                                // wheel.
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                            }
                        }
                        3, 4, 5 -> {
                            if (minYearValue <= initYear && initYear <= yearNow && initMonth > 0 && initDay > 0) {
                                if (initYear == yearNow) {
                                    loopMonth.setItems(dateToList(1, monthNow, "%d月", listMonth))
                                    // A start month before this month is complete in the past, so
                                    // its full length is offered with leap years judged on
                                    // initYear, and all three wheels jump to the start date.
                                    if (initMonth < monthNow) {
                                        if (initMonth in listBig) {
                                            loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                                        } else if (initMonth in listLittle) {
                                            loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                                        } else {
                                            if (TimeHelper.getInstance().isLeapYear(initYear)) {
                                                loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                                            } else {
                                                loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                                            }
                                        }

                                        loopYear.setInitPosition(initYear - minYearValue)
                                        loopMonth.setInitPosition(initMonth - 1)
                                        loopDay.setInitPosition(initDay - 1)
                                    } else {
                                        loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                                        loopYear.setInitPosition(initYear - minYearValue)
                                        loopMonth.setInitPosition(monthNow - 1)

                                        if (initMonth == monthNow && initDay < dayNow) {
                                            loopDay.setInitPosition(initDay - 1)
                                        } else {
                                            loopDay.setInitPosition(dayNow - 1)
                                        }
                                    }
                                } else {
                                    loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))

                                    if (initMonth in listBig) {
                                        loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                                    } else if (initMonth in listLittle) {
                                        loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                                    } else {
                                        if (TimeHelper.getInstance().isLeapYear(initYear)) {
                                            loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                                        } else {
                                            loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                                        }
                                    }

                                    loopYear.setInitPosition(initYear - minYearValue)
                                    loopMonth.setInitPosition(initMonth - 1)
                                    loopDay.setInitPosition(initDay - 1)
                                }
                            } else {
                                // The fallback fills months 1 to 12 and days 1 to 31 without
                                // placing any wheel, so initDay corrects a short month only after
                                // the user moves the month wheel.
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                                loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                            }
                        }
                    }
                }
            } else {
                // Plain range mode: years run from minYearValue to maxYearValue, and only month
                // lengths limit the choices.
                loopYear.setItems(dateToList(minYearValue, maxYearValue, "%d年", listYear))

                if (isCurrentDate) {
                    // This expects yearNow to lie inside the year range, because its offset from
                    // minYearValue is used as the index without a check.
                    loopYear.setInitPosition(yearNow - minYearValue)

                    if (count > 1) {
                        loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                        loopMonth.setInitPosition(monthNow - 1)
                    }

                    if (count > 2) {
                        // Today's month decides the day list length, and today sits at index
                        // dayNow - 1.
                        if (monthNow in listBig) {
                            loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                        } else if (monthNow in listLittle) {
                            loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                        } else {
                            if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                                loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                            } else {
                                loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                            }
                        }

                        loopDay.setInitPosition(dayNow - 1)
                    }
                } else {
                    when (count) {
                        1 -> {
                            if (minYearValue <= initYear && initYear <= maxYearValue) {
                                loopYear.setInitPosition(initYear - minYearValue)
                            }
                        }
                        2 -> {
                            if (minYearValue <= initYear && initYear <= maxYearValue && initMonth > 0) {
                                // Both branches give all twelve months; only a valid start year
                                // and month move the wheels.
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                                loopYear.setInitPosition(initYear - minYearValue)
                                loopMonth.setInitPosition(initMonth - 1)
                            } else {
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                            }
                        }
                        3, 4, 5 -> {
                            // A valid start date picks the day list from the start month's length
                            // and leap years on initYear, then places each wheel at its offset
                            // from the first item.
                            if (minYearValue <= initYear && initYear <= maxYearValue && initMonth > 0 && initDay > 0) {
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))

                                if (initMonth in listBig) {
                                    loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                                } else if (initMonth in listLittle) {
                                    loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                                } else {
                                    if (TimeHelper.getInstance().isLeapYear(initYear)) {
                                        loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                                    } else {
                                        loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                                    }
                                }

                                loopYear.setInitPosition(initYear - minYearValue)
                                loopMonth.setInitPosition(initMonth - 1)
                                loopDay.setInitPosition(initDay - 1)
                            } else {
                                // Without a valid start date, the wheels get the widest lists and
                                // no positions.
                                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                                loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                            }
                        }
                    }
                }
            }
        }

        // 年份修改时
        loopYear.setOnItemSelectedListener {
            if (count > 1) {
                val year = listYear[loopYear.selectedItem]
                initMonth(year)
            }
        }

        // 月份修改时
        loopMonth.setOnItemSelectedListener {
            if (count > 2) {
                val year = listYear[loopYear.selectedItem]
                val month = listMonth[loopMonth.selectedItem]
                initDay(year, month)
            }
        }
    }

    /**
     * 初始化月
     * */
    private fun initMonth(year: Int) {
        // This holds the previous month value, not an index. It must be read before setItems,
        // because the dateToList call there is handed listMonth again.
        val monthPosition = listMonth[loopMonth.selectedItem]
        // Only the current year has a cut-off month list. Any other year gets all twelve months
        // and keeps the same month; for example, month 8 returns to index 7.
        if (year == yearNow) {
            if (isBeforeLimited) {
                loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                // Before-limited mode: a month earlier than monthNow is no longer offered, so the
                // wheel snaps to index 0 (this month). Otherwise the offset is kept; for example,
                // monthNow 5 and a previous month 8 gives index 3.
                if (monthPosition < monthNow) {
                    loopMonth.setCurrentPosition(0)
                    // Days are rebuilt for the month that will actually be shown, monthNow after
                    // the snap, not the outdated previous month.
                    if (count > 2) {
                        initDay(year, monthNow)
                    }
                } else {
                    loopMonth.setCurrentPosition(monthPosition - monthNow)
                    if (count > 2) {
                        initDay(year, monthPosition)
                    }
                }
            } else {
                if (isAfterLimited) {
                    loopMonth.setItems(dateToList(1, monthNow, "%d月", listMonth))
                    // After-limited mode: a month past monthNow is no longer offered, so the wheel
                    // moves to the last item, monthNow - 1. A month still in range gets no
                    // position call here.
                    if (monthPosition > monthNow) {
                        loopMonth.setCurrentPosition(monthNow - 1)
                        if (count > 2) {
                            initDay(year, monthNow)
                        }
                    } else {
                        if (count > 2) {
                            initDay(year, monthPosition)
                        }
                    }
                } else {
                    // Plain range mode: the current year gets no cut-off, so only the day wheel
                    // may need adjusting.
                    loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                    if (count > 2) {
                        initDay(year, monthPosition)
                    }
                }
            }
        } else {
            loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
            loopMonth.setCurrentPosition(monthPosition - 1)
            if (count > 2) {
                initDay(year, monthPosition)
            }
        }
    }

    /**
     * 初始化日
     * */
    private fun initDay(year: Int, monthPosition: Int) {
        // This is the previous day value, read before the dateToList call below is handed listDay
        // again. Each branch compares it with the new list's limits to pick an index that is still
        // valid.
        val daryPosition = listDay[loopDay.selectedItem]

        // Months with 31 days never need shrinking, so a cut-off is applied only when year and
        // month are today's.
        if (monthPosition in listBig) {
            if (year == yearNow && monthPosition == monthNow) {
                if (isBeforeLimited) {
                    loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                    // In the current month, days before today are removed. An earlier day snaps to
                    // index 0 (today), and a later day keeps its offset; for example, dayNow 10
                    // and previous day 20 gives index 10.
                    if (daryPosition < dayNow) {
                        loopDay.setCurrentPosition(0)
                    } else {
                        loopDay.setCurrentPosition(daryPosition - dayNow)
                    }
                } else {
                    if (isAfterLimited) {
                        loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                        // After-limited mode keeps days up to today, so a later day snaps to the
                        // last index, dayNow - 1.
                        if (daryPosition > dayNow) {
                            loopDay.setCurrentPosition(dayNow - 1)
                        }
                    } else {
                        loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                    }
                }
            } else {
                // Any other 31-day month offers all days, and no position call is made.
                loopDay.setItems(dateToList(1, 31, "%d日", listDay))
            }
        } else if (monthPosition in listLittle) {
            if (year == yearNow && monthPosition == monthNow) {
                if (isBeforeLimited) {
                    loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                    // For a 30-day current month, a previous 31 is clamped to day 30. For example,
                    // dayNow 10 gives index 30 - 10 = 20, the last item.
                    if (daryPosition < dayNow) {
                        loopDay.setCurrentPosition(0)
                    } else if (daryPosition == 31) {
                        loopDay.setCurrentPosition(30 - dayNow)
                    } else {
                        loopDay.setCurrentPosition(daryPosition - dayNow)
                    }
                } else {
                    if (isAfterLimited) {
                        loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                        if (daryPosition > dayNow) {
                            loopDay.setCurrentPosition(dayNow - 1)
                        }
                    } else {
                        loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                        // Day 31 does not exist in a 30-day month, so index 29 selects day 30.
                        if (daryPosition == 31) {
                            loopDay.setCurrentPosition(29)
                        }
                    }
                }
            } else {
                loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                if (daryPosition == 31) {
                    loopDay.setCurrentPosition(29)
                }
            }
        } else {
            // February: the leap check uses the year handed in, so changing only the year can
            // switch the list between 29 and 28 days.
            if (TimeHelper.getInstance().isLeapYear(year)) {
                if (year == yearNow && monthPosition == monthNow) {
                    if (isBeforeLimited) {
                        loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))

                        if (daryPosition < dayNow) {
                            loopDay.setCurrentPosition(0)
                        } else if (daryPosition > 29) {
                            loopDay.setCurrentPosition(29 - dayNow)
                        } else {
                            loopDay.setCurrentPosition(daryPosition - dayNow)
                        }
                    } else {
                        if (isAfterLimited) {
                            loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                            if (daryPosition > dayNow) {
                                loopDay.setCurrentPosition(dayNow - 1)
                            }
                        } else {
                            loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                            if (daryPosition > 29) {
                                // Index 28 is day 29, the last day of a leap February.
                                loopDay.setCurrentPosition(28)
                            }
                        }
                    }
                } else {
                    loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                    if (daryPosition > 29) {
                        loopDay.setCurrentPosition(28)
                    }
                }
            } else {
                if (year == yearNow && monthPosition == monthNow) {
                    if (isBeforeLimited) {
                        loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))

                        if (daryPosition < dayNow) {
                            loopDay.setCurrentPosition(0)
                        } else if (daryPosition > 28) {
                            loopDay.setCurrentPosition(28 - dayNow)
                        } else {
                            loopDay.setCurrentPosition(daryPosition - dayNow)
                        }
                    } else {
                        if (isAfterLimited) {
                            loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                            if (daryPosition > dayNow) {
                                loopDay.setCurrentPosition(dayNow - 1)
                            }
                        } else {
                            loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                            if (daryPosition > 28) {
                                // Index 27 is day 28, so a previous 29, 30 or 31 lands on the last
                                // day of a common February.
                                loopDay.setCurrentPosition(27)
                            }
                        }
                    }
                } else {
                    loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                    if (daryPosition > 28) {
                        loopDay.setCurrentPosition(27)
                    }
                }
            }
        }
    }

}
