/*
 * Handles the confirm tap on the time selection dialog: it reads both selections, closes the
 * dialog, and reports a readable description along with the raw values.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
import com.evtenor.lamp_control.R
import io.reactivex.rxjava3.functions.Consumer

// 时间选择弹窗确定点击
class TimeSunSureClick(
    private val view: View,
    private val dialog: TimeSunDialog,
    private val listener: (desc: String, value: Int, sunTime: Int) -> Unit,
    private val list: List<String>,
    private val dialogContext: Context
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        // Both selections are read before dismiss. selSun is used as an index into list, so list
        // must have an entry for every sun option.
        val selSun = dialog.loopSun.selectedItem
        val selTime = dialog.loopTime.selectedItem
        dialog.dismiss()
        // For example, list[1] = "X" with selTime 30 gives "X 30" followed by the minutes string,
        // together with 1 and 30.
        listener(
            "${list[selSun]} $selTime${dialogContext.getString(R.string.time_minutes)}",
            selSun, selTime
        )
    }

}
