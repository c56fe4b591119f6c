/*
 * Edits one timer entry with an open side and a close side, each holding a type (custom clock
 * time, sunrise or sunset), a time and a weekday mask. initListener builds mData from the "data"
 * parcelable extra, or a default, and wires throttled click handlers. initPage then copies mData
 * into the m* fields and text views. initPage reads mData, which is assigned only in initListener,
 * so initListener must run before initData. Dialog callbacks update the fields and views, and
 * submit encodes them back into mData and returns it with the index as the activity result.
 */
package com.evtenor.lamp_control.ui.ble.ts

import android.content.Intent
import android.os.Build
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityTimeBinding
import com.evtenor.lamp_control.model.CheckData
import com.evtenor.lamp_control.model.TimeData
import com.evtenor.lamp_control.other.showTimeSunDialog
import com.evtenor.lamp_control.other.showTimeTypeDialog
import com.evtenor.lamp_control.other.showTimeWeekDialog
import com.evtenor.lamp_control.other.toSeconds
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showCountDialog
import java.util.concurrent.TimeUnit

class TimeActivity : BaseVBActivity<ActivityTimeBinding>(R.layout.activity_time) {

    /**
     * Defaults to -1 when the extra is absent and is passed back unchanged in the result intent.
     */
    private val mIndex by extraInt("index", -1)
    private lateinit var mData: TimeData
    var mOpenType: Int = 0 /*时间类型 0 自定义 1 日出 2 日落*/
    /**
     * After decoding in initPage this holds 0 or 1, which becomes bit 1 of the encoded time value.
     */
    var mOpenSunType = 0 /*日升日落类型*/
    /**
     * Stored above the two low flag bits of the encoded value, so it is shifted left by 2 on
     * submit.
     */
    var mOpenSunTime = 0 /*开启时间补时*/
    /**
     * 0x7F sets the low seven bits; bit 7 is kept out of this field and only added on submit for
     * sun types.
     */
    var mOpenWeek = 0x7F /*开启时间星期*/
    var mCloseType: Int = 0 /*时间类型 0 自定义 1 日出 2 日落*/
    var mCloseSunType = 0 /*日升日落类型*/
    var mCloseSunTime = 0 /*关闭时间补时*/
    var mCloseWeek = 0x7F /*关闭时间星期*/

    override fun initData() {
        initTitle(getString(R.string.ctrl_label_time))
        initPage()
    }

    override fun initListener() {
        // Used when no parcelable comes in: custom type, midnight and mask 0x7F on both sides.
        val defaultData = TimeData(
            0,
            "00:00:00",
            listOf(0, 0, 0, 0),
            getString(R.string.time_week_ab),
            0x7F,
            0,
            "00:00:00",
            listOf(0, 0, 0, 0),
            getString(R.string.time_week_ab),
            0x7F
        )
        // The lazy value is read at once, and copy() gives a separate TimeData so the field writes
        // on submit go to the copy.
        mData = lazy {
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent?.extras?.getParcelable("data", TimeData::class.java) ?: defaultData
            else intent?.extras?.getParcelable<TimeData>("data") ?: defaultData
        }.value.copy()

        // throttleFirst passes the first click and drops further clicks for one second; stream
        // errors are only printed.
        mBinding.timeOtypeLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            showTimeTypeDialog(mOpenType) { pos, type ->
                if (mOpenType != pos) {
                    mOpenType = pos
                    mBinding.timeOtime.text = ""
                }
                mBinding.timeOtype.text = type
            }
        }, { it.printStackTrace() })

        mBinding.timeOtimeLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            when (mOpenType) {
                0 -> {
                    var str = mBinding.timeOtime.text.toString().orEmpty()
                    // These stay -1 when no time is shown yet and are passed as the dialog's
                    // initial values.
                    var hour = -1
                    var min = -1
                    var sec = -1
                    if (str.isNotEmpty()) {
                        // The text is expected as "HH:mm:ss"; a part that is not a number becomes
                        // 0.
                        val arr = str.split(":")
                        hour = arr[0].toIntOrNull() ?: 0
                        min = arr[1].toIntOrNull() ?: 0
                        sec = arr[2].toIntOrNull() ?: 0
                    }
                    showCountDialog(initHour = hour, initMinute = min, initSecond = sec) { _, _, _, timeStr ->
                        mBinding.timeOtime.text = timeStr
                    }
                }
                1 -> {
                    // Sunrise choices come from a comma-separated string resource; the callback
                    // stores the chosen position and offset and shows the returned label.
                    showTimeSunDialog(
                        initLeft = mOpenSunType,
                        initRight = mOpenSunTime,
                        list = getString(R.string.time_sunriseArr).split(",")
                    ) { type, pos, time ->
                        mOpenSunType = pos
                        mOpenSunTime = time
                        mBinding.timeOtime.text = type
                    }
                }
                // Sunset uses the same fields as sunrise, so switching between the two keeps the
                // last position and offset.
                2 -> {
                    showTimeSunDialog(
                        initLeft = mOpenSunType,
                        initRight = mOpenSunTime,
                        list = getString(R.string.time_sunsetArr).split(",")
                    ) { type, pos, time ->
                        mOpenSunType = pos
                        mOpenSunTime = time
                        mBinding.timeOtime.text = type
                    }
                }
            }
        }, { it.printStackTrace() })

        mBinding.timeOweekLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            val str = mBinding.timeOweek.text.toString().orEmpty()
            // A weekday box starts checked when its abbreviation appears in the text currently
            // shown; the callback returns the bit mask and the text to display.
            val list = getString(R.string.time_week_ab).split(",").map {
                CheckData(subTitle = it, check = str.contains(it))
            }
            showTimeWeekDialog(list) { check, week ->
                mOpenWeek = check
                mBinding.timeOweek.text = week
            }
        }, { it.printStackTrace() })

        // The close side repeats the open-side handlers but writes to the mClose* fields and the
        // close views.
        mBinding.timeCtypeLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            showTimeTypeDialog(mCloseType) { pos, type ->
                if (mCloseType != pos) {
                    mCloseType = pos
                    mBinding.timeCtime.text = ""
                }
                mBinding.timeCtype.text = type
            }
        }, { it.printStackTrace() })

        mBinding.timeCtimeLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            when (mCloseType) {
                0 -> {
                    var str = mBinding.timeCtime.text.toString().orEmpty()
                    var hour = -1
                    var min = -1
                    var sec = -1
                    if (str.isNotEmpty()) {
                        val arr = str.split(":")
                        hour = arr[0].toIntOrNull() ?: 0
                        min = arr[1].toIntOrNull() ?: 0
                        sec = arr[2].toIntOrNull() ?: 0
                    }
                    showCountDialog(initHour = hour, initMinute = min, initSecond = sec) { _, _, _, timeStr ->
                        mBinding.timeCtime.text = timeStr
                    }
                }
                1 -> {
                    showTimeSunDialog(
                        initLeft = mCloseSunType,
                        initRight = mCloseSunTime,
                        list = getString(R.string.time_sunriseArr).split(",")
                    ) { type, pos, time ->
                        mCloseSunType = pos
                        mCloseSunTime = time
                        mBinding.timeCtime.text = type
                    }
                }
                2 -> {
                    showTimeSunDialog(
                        initLeft = mCloseSunType,
                        initRight = mCloseSunTime,
                        list = getString(R.string.time_sunsetArr).split(",")
                    ) { type, pos, time ->
                        mCloseSunType = pos
                        mCloseSunTime = time
                        mBinding.timeCtime.text = type
                    }
                }
            }
        }, { it.printStackTrace() })

        mBinding.timeCweekLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            val str = mBinding.timeCweek.text.toString().orEmpty()
            val list = getString(R.string.time_week_ab).split(",").map {
                CheckData(subTitle = it, check = str.contains(it))
            }
            showTimeWeekDialog(list) { check, week ->
                mCloseWeek = check
                mBinding.timeCweek.text = week
            }
        }, { it.printStackTrace() })

        mBinding.btSubmit.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
            val openTime = mBinding.timeOtime.text.toString().orEmpty()
            val closeTime = mBinding.timeCtime.text.toString().orEmpty()
            // Both times must be non-empty, which also catches a type change with no new time
            // chosen.
            if (openTime.isEmpty()) {
                showToast(R.string.time_hint_noopen)
                return@subscribe
            }
            if (closeTime.isEmpty()) {
                showToast(R.string.time_hint_noclose)
                return@subscribe
            }

            mData.openType = mOpenType
            mData.openTime = openTime
            // For sun types one value is built: offset << 2, bit 1 set when the sun type is
            // nonzero, and bit 0 set for sunset. For example, sunset with sun type 1 and offset 30
            // gives 120 | 2 | 1 = 123. A custom time becomes four bytes from to4Bytes, each
            // widened to Int, and a byte of 0x80 or more turns negative.
            mData.openTimeArr = when (mOpenType) {
                1 -> listOf((mOpenSunTime shl 2) or if (mOpenSunType == 0) 0 else 2)
                2 -> listOf((mOpenSunTime shl 2) or (if (mOpenSunType == 0) 0 else 2) or 1)
                else -> openTime.toSeconds().to4Bytes().map { it.toInt() }
            }
            mData.openWeek = mBinding.timeOweek.text.toString().orEmpty()
            // Bit 7 marks a non-custom type, so mask 0x7F becomes 0xFF for sunrise or sunset.
            mData.openWeekArr = if (mOpenType == 0) mOpenWeek else (mOpenWeek or 0x80)

            mData.closeType = mCloseType
            mData.closeTime = closeTime
            // This uses the same encoding as the open time, applied to the close fields.
            mData.closeTimeArr = when (mCloseType) {
                1 -> listOf((mCloseSunTime shl 2) or if (mCloseSunType == 0) 0 else 2)
                2 -> listOf((mCloseSunTime shl 2) or (if (mCloseSunType == 0) 0 else 2) or 1)
                else -> closeTime.toSeconds().to4Bytes().map { it.toInt() }
            }
            mData.closeWeek = mBinding.timeCweek.text.toString().orEmpty()
            mData.closeWeekArr = if (mCloseType == 0) mCloseWeek else (mCloseWeek or 0x80)

            // The caller receives the edited copy and the original index under the same keys that
            // were read at start.
            setResult(RESULT_OK, Intent().apply {
                putExtra("index", mIndex)
                putExtra("data", mData)
            })
            finishView()
        }, { it.printStackTrace() })
    }

    /**
     * Reverses the submit encoding, so the fields and views match mData before any dialog is
     * opened.
     */
    private fun initPage() {
        mOpenType = mData.openType
        mCloseType = mData.closeType

        // Masking with 0x7F drops the bit 7 type flag and leaves only the weekday bits.
        mOpenWeek = mData.openWeekArr and 0x7F
        mCloseWeek = mData.closeWeekArr and 0x7F

        if (mOpenType != 0) {
            // This keeps only bit 1 and shifts it down, so the sun type read back is 0 or 1. Submit
            // maps any nonzero type back to bit 1, so the value survives a round trip.
            mOpenSunType = (mData.openTimeArr[0] and 2) shr 1
            // ushr 2 removes the two flag bits; for example, 123 gives back offset 30. Bit 0 is
            // not read here because openType already tells sunrise from sunset.
            mOpenSunTime = mData.openTimeArr[0] ushr 2
        }

        // Done only for sun types, since a custom close time holds four byte values rather than
        // one packed value.
        if (mCloseType != 0) {
            mCloseSunType = (mData.closeTimeArr[0] and 2) shr 1
            mCloseSunTime = mData.closeTimeArr[0] ushr 2
        }

        // Any type other than 1 or 2 is shown with the custom label.
        mBinding.timeOtype.text = when (mData.openType) {
            1 -> getString(R.string.time_label_sunrise)
            2 -> getString(R.string.time_label_sunset)
            else -> getString(R.string.time_label_custom)
        }
        mBinding.timeOtime.text = mData.openTime
        mBinding.timeOweek.text = mData.openWeek

        mBinding.timeCtype.text = when (mData.closeType) {
            1 -> getString(R.string.time_label_sunrise)
            2 -> getString(R.string.time_label_sunset)
            else -> getString(R.string.time_label_custom)
        }
        mBinding.timeCtime.text = mData.closeTime
        mBinding.timeCweek.text = mData.closeWeek
    }

}
