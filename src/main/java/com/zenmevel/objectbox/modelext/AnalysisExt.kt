/*
 * Thin wrappers over the ObjectBox boxes for AnalysisData and AnalysisItem: one insert and two
 * whole-table wipes.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.AnalysisData
import com.zenmevel.objectbox.model.AnalysisItem

object AnalysisExt {

    // 插入数据
    fun insertData(item: AnalysisData): Long = (ObjectBox.boxStore.boxFor(AnalysisData::class.java)).put(item)

    // 清空数据，包含子表数据
    fun clear() = (ObjectBox.boxStore.boxFor(AnalysisData::class.java)).removeAll()
    /**
     * Removes every AnalysisItem in its own box, independent of clear().
     */
    fun clearItem() = (ObjectBox.boxStore.boxFor(AnalysisItem::class.java)).removeAll()

}
