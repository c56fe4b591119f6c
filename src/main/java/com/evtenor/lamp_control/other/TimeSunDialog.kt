/*
 * Shows a bottom dialog with two non-looping wheels: the left lists the given strings and the
 * right lists minute labels from 0 to 59. It reuses a three-wheel layout and hides the third
 * wheel. onCreateView inflates the layout and wires the buttons, and setUiBeforShow then fills the
 * wheels and sets their starting positions, so it needs onCreateView to run first. Confirming
 * closes the dialog and passes the listener a combined label and both selected indices.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.constants.ResConst
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.loopview.LoopView
import java.util.concurrent.TimeUnit

class TimeSunDialog(
    private val context: Context,
    private val title: String,
    private val listener: (time: String, leftIndex: Int, rightIndex: Int) -> Unit,
    private val list: List<String>,
    private val initLeft: Int,
    private val initRight: Int
) : BottomDialog(context) {

    /**
     * This is set only in onCreateView, and reading it earlier throws because it is lateinit.
     */
    lateinit var loopSun: LoopView
    lateinit var loopTime: LoopView

    override fun onCreateView(): View {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_select_area, null, false)

        loopSun = ViewCompat.requireViewById(inflate, R.id.dialog_lv_province)
        loopSun.setTextSize(14f)
        loopSun.setDividerColor(ResConst.divider)
        loopSun.setNotLoop()

        loopTime = ViewCompat.requireViewById(inflate, R.id.dialog_lv_city)
        loopTime.setTextSize(14f)
        loopTime.setDividerColor(ResConst.divider)
        loopTime.setNotLoop()

        // The layout has a third wheel that this dialog does not use.
        ViewCompat.requireViewById<View>(inflate, R.id.dialog_lv_area).visibility = View.GONE

        val dialogTitle = inflate.findViewById<TextView>(R.id.dialog_title)
        val dialogCancel = inflate.findViewById<TextView>(R.id.dialog_cancle)
        val dialogSure = inflate.findViewById<TextView>(R.id.dialog_sure)
        dialogTitle.text = title

        // throttleFirst ignores further clicks for one second after the first, so quick repeated
        // taps act only once.
        dialogCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ dismiss() }, { it.printStackTrace() })

        dialogSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                dismiss()
                val index = loopSun.selectedItem
                // The items run from 0 to 59 in order, so the selected index is also the minute
                // count.
                val minutes = loopTime.selectedItem
                // For example, left index 2 and minute 5 give list[2] followed by "5" and the
                // minutes suffix.
                val true_time = list[index] + String.format(
                    "%d" + context.getString(com.evtenor.lamp_control.R.string.time_minutes), minutes
                )
                listener(true_time, index, minutes)
            }, { it.printStackTrace() })

        return inflate
    }

    override fun setUiBeforShow() {
        loopSun.setItems(list)
        loopTime.setItems((0..59).map {
            String.format(
                "%d" + context.getString(com.evtenor.lamp_control.R.string.time_minutes), it
            )
        })
        loopSun.setInitPosition(initLeft)
        loopTime.setInitPosition(initRight)
    }

}
