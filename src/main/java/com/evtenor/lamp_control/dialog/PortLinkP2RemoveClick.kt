/*
 * Takes a link out of the second port's list at the row's position and puts it back at the head of
 * the unassigned pList. Both adapters are told about the move.
 */
package com.evtenor.lamp_control.dialog

import android.view.View
import com.evtenor.lamp_control.model.PortLink
import com.zenmevel.common_ui.view.BaseAdapter
import io.reactivex.rxjava3.functions.Consumer

// 拖拽对话框pList2弹窗删除事件
class PortLinkP2RemoveClick(
    private val view: View,
    private val dialog: PortLinkDialog,
    private var index: Int,
    private val baseAdapter: BaseAdapter<*, *>,
    private val link: PortLink
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        dialog.p2List.removeAt(index)
        baseAdapter.notifyItemRemoved(index)
        // Rebinds the rows from index onward so their positions match p2List after the removal
        // shifted them down by one.
        baseAdapter.notifyItemRangeChanged(index, dialog.p2List.size)

        // The returned link goes to the front of pList, shifting every existing entry down one
        // position.
        dialog.pList.add(0, link)
        dialog.pAdapter.notifyItemInserted(0)
        dialog.pAdapter.notifyItemRangeChanged(0, dialog.pList.size)
    }
}
