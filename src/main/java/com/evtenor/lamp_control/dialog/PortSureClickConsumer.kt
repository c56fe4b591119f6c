/*
 * On confirm, dismisses the dialog and, only when both stored sizes are positive, builds an
 * Overlay from the port name, the size, a colour chosen by name and the output-way index, then
 * passes it to onSure. The start cell comes from portData and is shifted left or up so the overlay
 * ends within cWidth by cHeight cells. The value passed to updatePosition is that cell times
 * portData.gridCell.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import com.evtenor.lamp_control.databinding.DialogLayoutPortBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.ledeffects.model.Overlay
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref

class PortSureClickConsumer(
    private val view: View,
    private val dialog: PortDialog,
    private val pWidth: Ref.IntRef,
    private val pHeight: Ref.IntRef,
    private val portData: Overlay,
    private val cWidth: Int,
    private val cHeight: Int,
    private val binding: DialogLayoutPortBinding,
    private val wIndex: Ref.IntRef,
    private val onSure: (Overlay) -> Unit,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        dialog.dismiss()

        // The dismiss runs before this check, so a zero size closes the dialog without calling
        // onSure.
        if (pWidth.element > 0 && pHeight.element > 0) {
            var x = portData.startGridX
            // Example: with x=28, a width of 8 and a cWidth of 32, the end is 36, which is over 32
            // by 4, so x becomes 24 and the overlay ends at column 32.
            if ((x + pWidth.element) > cWidth) {
                x -= ((x + pWidth.element) - cWidth)
            }
            var y = portData.startGridY
            // The same shift applies vertically against cHeight.
            if ((y + pHeight.element) > cHeight) {
                y -= ((y + pHeight.element) - cHeight)
            }

            // The names P1, P2 and P3 map to fixed colours, and any other name gets the default
            // colour.
            onSure(
                Overlay(
                    binding.portName.text.toString().orEmpty(),
                    pWidth.element,
                    pHeight.element,
                    when (binding.portName.text.toString().orEmpty()) {
                        "P1" -> "#FF0000"
                        "P2" -> "#0000FF"
                        "P3" -> "#8CBE96"
                        else -> "#F0DC64"
                    },
                    wIndex.element
                ).apply { updatePosition(x * portData.gridCell, y * portData.gridCell) }
            )
        }
    }
}
