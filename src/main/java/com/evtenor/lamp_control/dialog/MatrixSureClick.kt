/*
 * Builds a grid of AnalysisNode points from the width and height pickers, gap apart, and flattens
 * it in the order set by the chosen line type. It then numbers the nodes, dismisses the dialog and
 * hands the list to onSure.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import com.evtenor.lamp_control.databinding.DialogLayoutMatrixBinding
import com.evtenor.lamp_control.other.ArrayConvert
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.ledeffects.model.Line
import io.reactivex.rxjava3.functions.Consumer

//region 矩阵布局
class MatrixSureClick(
    private val clickedView: View,
    private val dialogBinding: DialogLayoutMatrixBinding,
    private val dialog: MatrixDialog,
    private val onSure: (ArrayList<AnalysisNode>) -> Unit,
    private val gap: Int
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        val lineNum = dialogBinding.portWidth.currentValue
        val colorNum = dialogBinding.portHeight.currentValue
        val startLineType = Line.getType(dialog.wIndex)
        val twoDimension = arrayListOf<ArrayList<AnalysisNode>>()
        // portHeight gives the rows and portWidth the columns. For example, width 3, height 2 and
        // gap 10 give rows (0,0),(10,0),(20,0) and (0,10),(10,10),(20,10).
        for (i in 0 until colorNum) {
            val y = i * gap
            val s = arrayListOf<AnalysisNode>()
            for (j in 0 until lineNum) {
                val x = gap * j
                val node = AnalysisNode(x, y)
                s.add(node)
            }
            twoDimension.add(s)
        }

        val oneDimension = ArrayConvert.convert2DTo1D(twoDimension, startLineType)

        // Numbering happens after flattening, so index follows the traversal order rather than
        // grid position.
        for ((index, node) in oneDimension.withIndex())
            node.index = index

        dialog.dismiss()
        onSure(oneDimension)
    }
}
