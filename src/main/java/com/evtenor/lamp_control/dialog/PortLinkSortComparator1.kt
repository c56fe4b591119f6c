/*
 * Orders port links by their sticker's portSortIndex, ascending, so unassigned links marked -1
 * come first.
 */
package com.evtenor.lamp_control.dialog

import com.evtenor.lamp_control.model.PortLink
import java.util.Comparator

// 拖拽数据排序
class PortLinkSortComparator1 : Comparator<PortLink> {
    override fun compare(o1: PortLink, o2: PortLink): Int {
        return compareValues(o1.sticker.portSortIndex, o2.sticker.portSortIndex)
    }
}
