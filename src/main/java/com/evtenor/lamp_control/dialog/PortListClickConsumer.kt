/*
 * On a click, opens a list dialog over pList with the index held in pIndex preselected. A pick
 * writes the new index back into that shared IntRef, so later readers of the ref see it, and shows
 * the chosen name in portName.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.View
import com.evtenor.lamp_control.databinding.DialogLayoutPortBinding
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlin.jvm.internal.Ref

class PortListClickConsumer(
    private val view: View,
    private val context: Context,
    private val pIndex: Ref.IntRef,
    private val pList: List<String>,
    private val binding: DialogLayoutPortBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        context.showListDialog(
            index = pIndex.element,
            items = pList
        ) { index, value ->
            pIndex.element = index
            binding.portName.setText(value)
        }
    }
}
