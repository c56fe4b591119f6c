/*
 * Shows a bottom dialog with year, month and day wheels and two radio buttons that hold a begin
 * and an end date as yyyy-MM-dd text. onCreateView binds and styles the views and wires cancel and
 * confirm. setUiBeforShow fills the wheels for one of three modes, seeds the begin text and
 * installs listeners. Each wheel has a parallel Int list, and every selectedItem index is looked
 * up in it, so dateToList refills both together. A year change runs initMonth, which runs initDay,
 * rebuilding and clamping the lower wheels before setButtonText rewrites the checked radio.
 */
package com.zenmevel.common_ui.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.loopview.LoopView
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * setUiBeforShow picks one of three modes. isBeforeLimited allows only today or later (years
 * yearNow..maxYearValue). Failing that, isAfterLimited allows only today or earlier (years
 * minYearValue..yearNow). Otherwise the whole minYearValue..maxYearValue range is open, and
 * isBeforeLimited wins if both are set. The initial year, month and day are used only when
 * isCurrentDate is false and the date passes that mode's range check.
 */
internal class TimeRangeDialog(
    private val hostContext: Context,
    private val result: (begin: String,end: String) -> Unit,
    private val isBeforeLimited: Boolean,
    private val maxYearValue: Int,
    private val isCurrentDate: Boolean,
    private val initialYear: Int,
    private val initialMonth: Int,
    private val initialDay: Int,
    private val isAfterLimited: Boolean,
    private val minYearValue: Int,
) : BottomDialog(hostContext) {

    private lateinit var loopYear: LoopView
    private lateinit var loopMonth: LoopView
    private lateinit var loopDay: LoopView

    private lateinit var rbBegin: RadioButton
    private lateinit var rbEnd: RadioButton

    /**
     * Today is read once when the dialog is built, and every limit below compares against these
     * values.
     */
    private val calendar = Calendar.getInstance()
    private val yearNow = calendar[Calendar.YEAR]
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1..12, the same numbers placed in listMonth.
     */
    private val monthNow = calendar[Calendar.MONTH] + 1
    private val dayNow = calendar[Calendar.DAY_OF_MONTH]

    /**
     * Months with 31 days; listLittle holds the 30-day ones. A month in neither list is treated as
     * February, sized 29 or 28 by TimeHelper.isLeapYear.
     */
    private val listBig = listOf(1, 3, 5, 7, 8, 10, 12) // 大月
    private val listLittle = listOf(4, 6, 9, 11) // 小月

    /**
     * These hold the numeric value of each wheel item, index for index, e.g. months 5..12 at index
     * 3 give 8.
     */
    private val listYear = ArrayList<Int>()
    private val listMonth = ArrayList<Int>()
    private val listDay = ArrayList<Int>()

    /**
     * Binds the lateinit wheels and radio buttons that setUiBeforShow, the listeners and
     * setButtonText read.
     */
    override fun onCreateView(): View {
        val contentView = LayoutInflater.from(hostContext).inflate(R.layout.dialog_time_range, null, false)

        val tvCancle = contentView.findViewById<TextView>(R.id.tv_dialog_select_cancle)
        val tvOk = contentView.findViewById<TextView>(R.id.tv_dialog_select_ok)

        loopYear = ViewCompat.requireViewById(contentView, R.id.lv_dialog_select_year)
        loopMonth = ViewCompat.requireViewById(contentView, R.id.lv_dialog_select_month)
        loopDay = ViewCompat.requireViewById(contentView, R.id.lv_dialog_select_day)

        rbBegin = ViewCompat.requireViewById(contentView, R.id.rb_dialog_start)
        rbEnd = ViewCompat.requireViewById(contentView, R.id.rb_dialog_end)

        loopYear.setTextSize(15f)
        loopMonth.setTextSize(15f)
        loopDay.setTextSize(15f)

        loopYear.setDividerColor(hostContext.getColorEx(com.zenmevel.common.R.color.divider))
        loopMonth.setDividerColor(hostContext.getColorEx(com.zenmevel.common.R.color.divider))
        loopDay.setDividerColor(hostContext.getColorEx(com.zenmevel.common.R.color.divider))

        loopYear.setNotLoop()
        loopMonth.setNotLoop()
        loopDay.setNotLoop()

        // The first time End is checked while still empty, it copies the begin text, so the end
        // starts equal to begin. An end that already has text is left alone.
        rbEnd.setOnCheckedChangeListener {_, isChecked -> if (isChecked && rbEnd.text.toString().orEmpty().isEmpty()) rbEnd.text = rbBegin.text.toString().orEmpty() }

        // 取消
        tvCancle.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ dismiss() }, { it.printStackTrace() })

        // 完成
        tvOk.clicks()
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe( {
                // Both texts are whatever the seeding in setUiBeforShow or setButtonText last
                // wrote.
                val begin = rbBegin.text.toString().orEmpty()
                val end = rbEnd.text.toString().orEmpty()

                // Confirming is refused with a toast, and the dialog stays open, when no end date
                // exists or when TimeHelper.isBefore(end, begin, "yyyy-MM-dd") holds.
                if (end.isEmpty()) {
                    ToastUtil.shortToast(hostContext, "请选择结束日期")
                    return@subscribe
                } else if (end.isNotEmpty() && TimeHelper.getInstance().isBefore(end, begin, "yyyy-MM-dd")) {
                    ToastUtil.shortToast(hostContext, "开始日期不能小于结束日期")
                    return@subscribe
                }

                dismiss()
                // Only a pair that passed both checks reaches the caller.
                result(begin, end)
            }, { it.printStackTrace() })

        return contentView
    }

    /**
     * Positions set here are offsets into each list, so a value v in a list starting at s sits at
     * index v - s. The three modes differ only in where each list starts and ends.
     */
    override fun setUiBeforShow() {
        if (isBeforeLimited) {
            // From-today mode starts the year list at yearNow, so index 0 is the current year.
            loopYear.setItems(dateToList(yearNow, maxYearValue, "%d年", listYear))
            if (isCurrentDate) {
                loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                // The day list runs from today to month end, e.g. on 20 April it is 20..30, eleven
                // items.
                if (listBig.contains(monthNow)) {
                    // 大月 31 天
                    loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                } else if (listLittle.contains(monthNow)) {
                    // 小月 30 天
                    loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                } else if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                    // 闰年 29 天
                    loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))
                } else {
                    // 非闰年 28 天
                    loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))
                }
            } else {
                // The initial date is used only if its year is in yearNow..maxYearValue and its
                // month and day are positive. Otherwise the wheels start at today.
                if (yearNow <= initialYear && initialYear <= maxYearValue && initialMonth > 0 && initialDay > 0) {
                    if (initialYear == yearNow) {
                        loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                        // A later month this year gets a full day list, and the month wheel goes
                        // to initialMonth - monthNow, e.g. 8 with monthNow 5 gives index 3.
                        if (initialMonth > monthNow) {
                            if (listBig.contains(initialMonth)) {
                                // 大月 31 天
                                loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                            } else if (listLittle.contains(initialMonth)) {
                                // 小月 30 天
                                loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                            } else if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                                // 闰年29天
                                loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                            } else {
                                // 非闰年28天
                                loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                            }
                            loopMonth.setInitPosition(initialMonth - monthNow)
                            loopDay.setInitPosition(initialDay - 1)
                        } else {
                            // For the current or an earlier month this year, days start at today.
                            // Only a later day in the current month moves the day wheel, to
                            // initialDay - dayNow.
                            if (listBig.contains(monthNow)) {
                                // 大月 31 天
                                loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                            } else if (listLittle.contains(monthNow)) {
                                // 小月 30 天
                                loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                            } else if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                                // 闰年29天
                                loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))
                            } else {
                                // 非闰年28天
                                loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))
                            }
                            if (initialMonth == monthNow && initialDay > dayNow) {
                                loopDay.setInitPosition(initialDay - dayNow)
                            }
                        }
                    } else {
                        // A later year gets all months and a full day list. The year offset counts
                        // from yearNow, the first year in this mode.
                        loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                        if (listBig.contains(initialMonth)) {
                            // 大月 31 天
                            loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                        } else if (listLittle.contains(initialMonth)) {
                            // 小月 30 天
                            loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                        } else if (TimeHelper.getInstance().isLeapYear(initialYear)) {
                            // 闰年29天
                            loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                        } else {
                            // 非闰年28天
                            loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                        }
                        loopYear.setInitPosition(initialYear - yearNow)
                        loopMonth.setInitPosition(initialMonth - 1)
                        loopDay.setInitPosition(initialDay - 1)
                    }
                } else {
                    loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                    if (listBig.contains(monthNow)) {
                        // 大月 31 天
                        loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                    } else if (listLittle.contains(monthNow)) {
                        // 小月 30 天
                        loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                    } else if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                        // 闰年29天
                        loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))
                    } else {
                        // 非闰年28天
                        loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))
                    }
                }
            }
        } else if (isAfterLimited) {
            // Up-to-today mode ends the year list at yearNow, and in the current year months and
            // days stop at today.
            loopYear.setItems(dateToList(minYearValue, yearNow, "%d年", listYear))
            if (isCurrentDate) {
                // Today is the last entry of each list, e.g. dayNow 15 in 1..15 sits at index 14.
                loopYear.setInitPosition(yearNow - minYearValue)
                loopMonth.setItems(dateToList(1, monthNow, "%d月", listMonth))
                loopMonth.setInitPosition(monthNow - 1)
                loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                loopDay.setInitPosition(dayNow - 1)
            } else {
                // This is the same validity check over minYearValue..yearNow. Failing it gives
                // full month and day lists with no positions set.
                if (minYearValue <= initialYear && initialYear <= yearNow && initialMonth > 0 && initialDay > 0) {
                    if (initialYear == yearNow) {
                        loopMonth.setItems(dateToList(1, monthNow, "%d月", listMonth))
                        // An earlier month this year gets its full length. Otherwise days are cut
                        // at today and the month wheel goes to monthNow. The day wheel goes to the
                        // initial day only if it falls in the current month before today, and to
                        // today otherwise.
                        if (initialMonth < monthNow) {
                            if (listBig.contains(initialMonth)) {
                                // 大月 31 天
                                loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                            } else if (listLittle.contains(initialMonth)) {
                                // 小月 30 天
                                loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                            } else if (TimeHelper.getInstance().isLeapYear(initialYear)) {
                                // 闰年29天
                                loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                            } else {
                                // 非闰年28天
                                loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                            }
                            loopYear.setInitPosition(initialYear - minYearValue)
                            loopMonth.setInitPosition(initialMonth - 1)
                            loopDay.setInitPosition(initialDay - 1)
                        } else {
                            loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                            loopYear.setInitPosition(initialYear - minYearValue)
                            loopMonth.setInitPosition(monthNow - 1)
                            if (initialMonth == monthNow && initialDay < dayNow) {
                                loopDay.setInitPosition(initialDay - 1)
                            } else {
                                loopDay.setInitPosition(dayNow - 1)
                            }
                        }
                    } else {
                        loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                        if (listBig.contains(initialMonth)) {
                            // 大月 31 天
                            loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                        } else if (listLittle.contains(initialMonth)) {
                            // 小月 30 天
                            loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                        } else if (TimeHelper.getInstance().isLeapYear(initialYear)) {
                            // 闰年29天
                            loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                        } else {
                            // 非闰年28天
                            loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                        }
                        loopYear.setInitPosition(initialYear - minYearValue)
                        loopMonth.setInitPosition(initialMonth - 1)
                        loopDay.setInitPosition(initialDay - 1)
                    }
                } else {
                    // This shows 31 days whatever the month until a selection runs initDay.
                    loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                    loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                }
            }
        } else {
            // Unrestricted mode keeps all years in range, 12 months and the month's full length,
            // with no cut at today.
            loopYear.setItems(dateToList(minYearValue, maxYearValue, "%d年", listYear))
            if (isCurrentDate) {
                loopYear.setInitPosition(yearNow - minYearValue)
                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                loopMonth.setInitPosition(monthNow - 1)
                if (listBig.contains(monthNow)) {
                    // 大月 31 天
                    loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                } else if (listLittle.contains(monthNow)) {
                    // 小月 30 天
                    loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                } else if (TimeHelper.getInstance().isLeapYear(yearNow)) {
                    // 闰年29天
                    loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                } else {
                    // 非闰年28天
                    loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                }
                loopDay.setInitPosition(dayNow - 1)
            } else {
                // With a valid initial date each wheel sits at value minus its list's first value.
                // For example, 2000-02-29 with minYearValue 1900 gives indexes 100, 1 and 28.
                if (minYearValue <= initialYear && initialYear <= maxYearValue && initialMonth > 0 && initialDay > 0) {
                    loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                    if (listBig.contains(initialMonth)) {
                        // 大月 31 天
                        loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                    } else if (listLittle.contains(initialMonth)) {
                        // 小月 30 天
                        loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                    } else if (TimeHelper.getInstance().isLeapYear(initialYear)) {
                        // 闰年29天
                        loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                    } else {
                        // 非闰年28天
                        loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                    }
                    loopYear.setInitPosition(initialYear - minYearValue)
                    loopMonth.setInitPosition(initialMonth - 1)
                    loopDay.setInitPosition(initialDay - 1)
                } else {
                    loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                    loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                }
            }
        }

        // This seeds the begin text directly; without the current date, it is read back from the
        // wheel positions on a later pass.
        if (isCurrentDate) {
            // Today is zero-padded, e.g. 2024, 3, 5 gives 2024-03-05.
            rbBegin.text = String.format("%04d-%02d-%02d", yearNow, monthNow, dayNow)
        } else {
            rbBegin.text = "${minYearValue}-01-01"
            // post queues this read on the UI thread after the setInitPosition calls above, and
            // looks selectedItem up in the lists just filled.
            loopDay.post {
                rbBegin.text = String.format("%04d-%02d-%02d", listYear[loopYear.selectedItem], listMonth[loopMonth.selectedItem], listDay[loopDay.selectedItem])
            }
        }

        // The checked radio is rewritten at once, then initMonth rebuilds the month and day
        // wheels. The two posted refreshes let the text pick up the clamped positions after that
        // work.
        loopYear.setOnItemSelectedListener {
            val year = listYear[loopYear.selectedItem]
            setButtonText()

            initMonth(year)

            loopMonth.post {
                setButtonText()
            }

            loopDay.post {
                setButtonText()
            }
        }

        // A month change repeats the year pattern one level down, where only the day wheel is
        // rebuilt.
        loopMonth.setOnItemSelectedListener {
            val year = listYear[loopYear.selectedItem]
            val month = listMonth[loopMonth.selectedItem]
            setButtonText()

            initDay(year, month)

            loopDay.post {
                setButtonText()
            }
        }

        loopDay.setOnItemSelectedListener { setButtonText() }
    }

    /**
     * Rebuilds the month wheel for year, keeps the old month where the mode allows, then rebuilds
     * days. The old month is read first because dateToList clears listMonth.
     */
    private fun initMonth(year: Int) {
        val month = listMonth[loopMonth.selectedItem]

        // Only the current year is cut at today. Any other year gets 1..12 with the old month at
        // index month - 1.
        if (year == yearNow) {
            if (isBeforeLimited) {
                loopMonth.setItems(dateToList(monthNow, 12, "%d月", listMonth))
                // In from-today mode an old month before today snaps to index 0, which is
                // monthNow. A later one sits at month - monthNow.
                if (month < monthNow) {
                    loopMonth.setCurrentPosition(0)
                    initDay(year, monthNow)
                } else {
                    loopMonth.setCurrentPosition(month - monthNow)
                    initDay(year, month)
                }
            } else if (isAfterLimited) {
                loopMonth.setItems(dateToList(1, monthNow, "%d月", listMonth))
                // In up-to-today mode a month after today snaps to the last index, monthNow - 1.
                // An earlier month is not repositioned.
                if (month > monthNow) {
                    loopMonth.setCurrentPosition(monthNow - 1)
                    initDay(year, monthNow)
                } else {
                    initDay(year, month)
                }
            } else {
                loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
                initDay(year, month)
            }
        } else {
            loopMonth.setItems(dateToList(1, 12, "%d月", listMonth))
            loopMonth.setCurrentPosition(month - 1)
            initDay(year, month)
        }
    }

    /**
     * Rebuilds the day wheel for year and month and clamps the old day into the new list. The old
     * day is read before dateToList clears listDay. Month length comes from listBig, listLittle
     * or, for February, isLeapYear(year).
     */
    private fun initDay(year: Int, month: Int) {
        val day = listDay[loopDay.selectedItem]

        if (listBig.contains(month)) {
            // 大月 31 天
            if (year == yearNow && month == monthNow) {
                // Only the current month is cut at dayNow. From-today lists start at dayNow, so
                // day v sits at v - dayNow, and an earlier day snaps to 0.
                if (isBeforeLimited) {
                    loopDay.setItems(dateToList(dayNow, 31, "%d日", listDay))
                    if (day < dayNow) {
                        loopDay.setCurrentPosition(0)
                    } else {
                        loopDay.setCurrentPosition(day - dayNow)
                    }
                } else if (isAfterLimited) {
                    // Up-to-today lists are 1..dayNow, and a later day snaps to the last index,
                    // dayNow - 1.
                    loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                    if (day > dayNow) {
                        loopDay.setCurrentPosition(dayNow - 1)
                    }
                } else {
                    loopDay.setItems(dateToList(1, 31, "%d日", listDay))
                }
            } else {
                loopDay.setItems(dateToList(1, 31, "%d日", listDay))
            }
        } else if (listLittle.contains(month)) {
            // 小月 30 天
            if (year == yearNow && month == monthNow) {
                if (isBeforeLimited) {
                    loopDay.setItems(dateToList(dayNow, 30, "%d日", listDay))
                    if (day < dayNow) {
                        loopDay.setCurrentPosition(0)
                    } else {
                        // A day 31 kept from a longer month goes to the last entry, e.g. dayNow 10
                        // gives 10..30 and index 20.
                        if (day == 31) {
                            loopDay.setCurrentPosition(30 - dayNow)
                        } else {
                            loopDay.setCurrentPosition(day - dayNow)
                        }
                    }
                } else if (isAfterLimited) {
                    loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                    if (day > dayNow) {
                        loopDay.setCurrentPosition(dayNow - 1)
                    }
                } else {
                    loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                    if (day == 31) {
                        // Index 29 is day 30, the last of 1..30.
                        loopDay.setCurrentPosition(29)
                    }
                }
            } else {
                loopDay.setItems(dateToList(1, 30, "%d日", listDay))
                if (day == 31) {
                    loopDay.setCurrentPosition(29)
                }
            }
        } else {
            // 闰年 29 天
            if (TimeHelper.getInstance().isLeapYear(year)) {
                if (year == yearNow && month == monthNow) {
                    if (isBeforeLimited) {
                        loopDay.setItems(dateToList(dayNow, 29, "%d日", listDay))
                        if (day < dayNow) {
                            loopDay.setCurrentPosition(0)
                        } else {
                            if (day > 29) {
                                // Day 30 or 31 from a longer month lands on day 29, at index 29 -
                                // dayNow.
                                loopDay.setCurrentPosition(29 - dayNow)
                            } else {
                                loopDay.setCurrentPosition(day - dayNow)
                            }
                        }
                    } else if (isAfterLimited) {
                        loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                        if (day > dayNow) {
                            loopDay.setCurrentPosition(dayNow - 1)
                        }
                    } else {
                        loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                        if (day > 29) {
                            // Index 28 is day 29, the last of 1..29.
                            loopDay.setCurrentPosition(28)
                        }
                    }
                } else {
                    loopDay.setItems(dateToList(1, 29, "%d日", listDay))
                    if (day > 29) {
                        loopDay.setCurrentPosition(28)
                    }
                }
            } else {
                // 非闰年 28 天
                if (year == yearNow && month == monthNow) {
                    if (isBeforeLimited) {
                        loopDay.setItems(dateToList(dayNow, 28, "%d日", listDay))
                        if (day < dayNow) {
                            loopDay.setCurrentPosition(0)
                        } else {
                            if (day > 28) {
                                loopDay.setCurrentPosition(28 - dayNow)
                            } else {
                                loopDay.setCurrentPosition(day - dayNow)
                            }
                        }
                    } else if (isAfterLimited) {
                        loopDay.setItems(dateToList(1, dayNow, "%d日", listDay))
                        if (day > dayNow) {
                            // Unlike the other branches, these two clamps are posted, so they run
                            // after the current listener returns.
                            loopDay.post { loopDay.setCurrentPosition(dayNow - 1) }
                        }
                    } else {
                        loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                        if (day > 28) {
                            loopDay.post { loopDay.setCurrentPosition(27) }
                        }
                    }
                } else {
                    loopDay.setItems(dateToList(1, 28, "%d日", listDay))
                    if (day > 28) {
                        // Index 27 is day 28, the last of a non-leap February.
                        loopDay.setCurrentPosition(27)
                    }
                }
            }
        }
    }

    /**
     * Formats the selected values zero-padded and writes them to Begin if it is checked, otherwise
     * to End. Which radio is checked decides which end of the range the wheels edit.
     */
    private fun setButtonText() {
        val year = listYear[loopYear.selectedItem]
        val month = listMonth[loopMonth.selectedItem]
        val day = listDay[loopDay.selectedItem]

        val text = String.format("%04d-%02d-%02d", year, month, day)

        if (rbBegin.isChecked) {
            rbBegin
        } else {
            rbEnd
        }.apply {
            this.text = text
        }
    }

    /**
     * Clears and refills list with minValue..maxValue and returns matching labels, e.g. (5, 12,
     * "%d月") gives 5..12 and 5月..12月. If minValue exceeds maxValue, both results are empty. An
     * empty format gives plain numbers.
     */
    private fun dateToList(
        minValue: Int,
        maxValue: Int,
        format: String= "",
        list: ArrayList<Int>
    ): List<String> {
        val valueList = ArrayList<String>()
        list.clear()
        if (minValue <= maxValue) {
            for (index in minValue..maxValue) {
                list.add(index)

                val value = if (format.isEmpty()) {
                    index.toString()
                } else {
                    format.format(index)
                }
                valueList.add(value)
            }
        }
        return valueList
    }

}
