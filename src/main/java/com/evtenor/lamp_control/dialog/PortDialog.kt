/*
 * Edits one port overlay in a dialog: its port from pList, its width and height, and its line way.
 * Values from pData are copied into int refs that every click consumer shares. A change made in a
 * sub-dialog therefore lasts until the confirm click. On confirm, PortSureClickConsumer gets those
 * refs, pData, the cWidth/cHeight bounds and onSure.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogLayoutPortBinding
import com.zenmevel.common_ui.base.BaseDialog
import com.zenmevel.ledeffects.model.Overlay
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.jvm.internal.Ref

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

    override fun onCreateView(): View {
        widthScale(.8f)

        // If pNum is not in pList, indexOf gives -1 and the selection falls back to the first
        // entry, so pList must not be empty or reading pList[0] below fails.
        val pIn = pList.indexOf(pData.pNum)
        val pIdx = Ref.IntRef().apply { element = if (pIn < 0) 0 else pIn }
        // These refs hold the edits. pData is read again only when building the result on
        // confirm.
        val pWidth = Ref.IntRef().apply { element = pData.pWidth }
        val pHeight = Ref.IntRef().apply { element = pData.pHeight }
        val pWay = Ref.IntRef().apply { element = pData.pWay }

        val v = DialogLayoutPortBinding.inflate(layoutInflater)
        v.portName.text = pList[pIdx.element]
        // Shows the pixel count, then the dimensions: width 16 and height 8 give "128 [16x8]".
        v.portSize.text = "${pWidth.element * pHeight.element} [${pWidth.element}x${pHeight.element}]"
        // pWay indexes LINE_WAY directly, so it must lie in 0 until LINE_WAY.size.
        v.portWay.setImageResource(LINE_WAY[pWay.element].mode)
        v.portWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
        // throttleFirst passes only the first click in each 1000 ms window, so a double tap cannot
        // delete, open a picker or confirm twice.
        v.portDel.clicks().throttleFirst(1000, MILLISECONDS)
            .subscribe(PortDeleteClickConsumer(v.portDel, this, onDelete), PortDeleteErrorConsumer)
        v.portNameLl.clicks().throttleFirst(1000, MILLISECONDS)
            .subscribe(PortListClickConsumer(v.portNameLl, context, pIdx, pList, v), PortListErrorConsumer)
        v.portSizeLl.clicks().throttleFirst(1000, MILLISECONDS)
            .subscribe(PortSizeClickConsumer(v.portSizeLl, context, pWidth, pHeight, cWidth, cHeight, v), PortSizeErrorConsumer)
        v.portWayLl.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            context.showPortWayDialog(pWay.element, PortWayChangeListener(pWay, v))
        }, PortWayErrorConsumerOne)

        v.dialogCancel.clicks().throttleFirst(1000, MILLISECONDS).subscribe({
            dismiss()
        }, { it.printStackTrace() })
        v.dialogSure.clicks().throttleFirst(1000, MILLISECONDS).subscribe(
            PortSureClickConsumer(v.dialogSure, this, pWidth, pHeight, pData, cWidth, cHeight, v, pWay, onSure),
            PortSureErrorConsumer
        )

        return v.root
    }
}
