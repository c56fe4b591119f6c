/*
 * On a click, opens the port size dialog with the current size from the shared pWidth and pHeight
 * refs plus the cWidth and cHeight limits. The chosen size is stored back into those refs, so
 * later readers see it, and shown in portSize.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.View
import com.evtenor.lamp_control.databinding.DialogLayoutPortBinding
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref

class PortSizeClickConsumer(
    private val view: View,
    private val context: Context,
    private val pWidth: Ref.IntRef,
    private val pHeight: Ref.IntRef,
    private val cWidth: Int,
    private val cHeight: Int,
    private val binding: DialogLayoutPortBinding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        context.showPortSizeDialog(
            pWidth.element,
            pHeight.element,
            cWidth,
            cHeight
        ) { width, height ->
            pWidth.element = width
            pHeight.element = height
            // Shows the cell count and then the dimensions, so width 16 and height 8 read "128
            // [16x8]".
            binding.portSize.setText("${width * height} [${width}x${height}]")
        }
    }
}
