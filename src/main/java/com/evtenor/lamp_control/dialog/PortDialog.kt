package com.evtenor.lamp_control.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogLayoutPortBinding
import com.zenmevel.common_ui.base.BaseDialog
import com.zenmevel.ledeffects.model.Overlay
import java.util.concurrent.TimeUnit.MILLISECONDS

// 端口点击
class PortDialog(
    private val context: Context,
    private val pList: List<String>,
    private val pData: Overlay,
    private val onDelete: () -> Unit,
    private val cWidth: Int,
    private val cHeight: Int,
    private val onSure: (Overlay) -> Unit
) : BaseDialog(context, true) {

    /**
     * The dialog takes 80% of the width. Taps on every row below are throttled to one per 1000 ms,
     * so repeated taps within a second open one sub-dialog or fire one callback.
     */
    override fun onCreateView(): View {
        widthScale(.8f)

        // If pNum is not in pList, index 0 is used. pList must not be empty, or pList[pIdx]
        // throws.
        val pIn = pList.indexOf(pData.pNum)
        var pIdx = if (pIn < 0) 0 else pIn
        // These locals hold the edits. pData is read again only when building the result on
        // confirm.
        var pWidth = pData.pWidth
        var pHeight = pData.pHeight
        var pWay = pData.pWay

        val v = DialogLayoutPortBinding.inflate(layoutInflater)
        v.portName.text = pList[pIdx]
        // Shows the LED count and then the size, e.g. width 8 and height 4 give "32 [8x4]".
        v.portSize.text = "${pWidth * pHeight} [${pWidth}x${pHeight}]"
        // pWay is used as an index into LINE_WAY, so it must be within its bounds.
        v.portWay.setImageResource(LINE_WAY[pWay].mode)
        v.portWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
        v.portDel.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            // The dialog closes before onDelete runs.
            dismiss()
            onDelete()
        }, { it.printStackTrace() })
        v.portNameLl.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            // The picker starts at the current pIdx. Choosing an entry updates pIdx and the shown
            // name together.
            showSwitchDialog(context, context.getString(R.string.device_port), pIdx, pList) {
                pIdx = it
                v.portName.text = pList[it]
            }
        }, { it.printStackTrace() })
        v.portSizeLl.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            showPortSizeDialog(
                context, context.getString(R.string.device_port_size), pWidth, pHeight, cWidth, cHeight,
                InputPicker { w, h ->
                    pWidth = w
                    pHeight = h
                    v.portSize.text = "${pWidth * pHeight} [${pWidth}x${pHeight}]"
                })
        }, { it.printStackTrace() })
        v.portWayLl.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            showPortWayDialog(context, pWay) {
                pWay = it
                v.portWay.setImageResource(LINE_WAY[pWay].mode)
            }
        }, { it.printStackTrace() })

        v.dialogCancel.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            dismiss()
        }, { it.printStackTrace() })
        v.dialogSure.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            dismiss()
            // Builds a new Overlay. pId, pX and pY come from pData, and pNum is the shown name
            // text. pColor is recomputed from the edited size and way.
            onSure(
                Overlay(
                    pId = pData.pId,
                    pNum = v.portName.text.toString(),
                    pX = pData.pX,
                    pY = pData.pY,
                    pWidth = pWidth,
                    pHeight = pHeight,
                    pWay = pWay,
                    pColor = LEDUtils.rgb2Hex(
                        pData.colorType,
                        cWidth,
                        cHeight,
                        pWidth,
                        pHeight,
                        pWay
                    )
                )
            )
        }, { it.printStackTrace() })

        return v.root
    }
}
