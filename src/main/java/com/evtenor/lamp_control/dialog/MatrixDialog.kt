/*
 * Builds the LED matrix settings dialog at 80% of the screen width. The width and height pickers
 * start at 32, and a change to either one caps the other so width times height stays within 1024.
 * Clicks on output way, cancel and confirm are throttled to one per second and passed to the
 * Matrix click handlers, each of which receives this dialog. The confirm handler also gets onSure
 * and gap.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogLayoutMatrixBinding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

/**
 * @description : LED矩阵灯 参数设置dialog
 */
class MatrixDialog(
    private val hostContext: Context,
    private val onSure: (ArrayList<AnalysisNode>) -> Unit,
    private val gap: Int
) : BaseDialog(hostContext, true) {

    /**
     * Output-way index into LINE_WAY, read when the view is built to pick the default icon.
     */
    var wIndex = 0

    override fun onCreateView(): View {
        widthScale(percent = 0.8f)
        val binding = DialogLayoutMatrixBinding.inflate(layoutInflater)

        with(binding) {
            portWidth.setCurrentValue(32)
            portHeight.setCurrentValue(32)

            // 输出方式默认值
            portWay.setImageResource(LINE_WAY[wIndex].mode)
            // SRC_IN keeps the icon's shape but paints it in ResConst.light.
            portWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)

            // 宽×高 不超过 1024
            portWidth.setInterval(300L)
            portWidth.onNumberChangeListener {
                onChanged {
                    // Integer division: a width of 48 caps the height at 21, since 48×21=1008 and
                    // 48×22 would exceed 1024.
                    portHeight.setMaxValue(1024 / it)
                }
            }

            portHeight.setInterval(300L)
            portHeight.onNumberChangeListener {
                onChanged {
                    // The same cap applies in the other direction, so a height of 64 limits the
                    // width to 16.
                    portWidth.setMaxValue(1024 / it)
                }
            }

            // 输出方式
            portWayLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(MatrixPortWayClick(portWayLl, hostContext, this@MatrixDialog, binding), MatrixPortWayErrorConsumer)

            // 取消
            dialogCancel.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(MatrixCancelClick(dialogCancel, this@MatrixDialog), MatrixCancelErrorConsumer)

            // 新建
            dialogSure.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(MatrixSureClick(dialogSure, binding, this@MatrixDialog, onSure, gap), MatrixSureErrorConsumer)
        }
        return binding.root
    }

}
