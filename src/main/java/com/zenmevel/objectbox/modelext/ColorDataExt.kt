/*
 * Direct passthroughs to the ColorData box: read all rows, remove a row by entity or by id, and
 * put a row.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.ColorData

object ColorDataExt {

    /**
     * Loads every stored row at once, with no filter or sorting applied.
     */
    fun findAll(): MutableList<ColorData> =
        (ObjectBox.boxStore.boxFor(ColorData::class.java)).all

    fun remove(data: ColorData): Boolean =
        (ObjectBox.boxStore.boxFor(ColorData::class.java)).remove(data)

    fun remove(id: Long): Boolean = (ObjectBox.boxStore.boxFor(ColorData::class.java)).remove(id)

    fun insert(data: ColorData): Long =
        (ObjectBox.boxStore.boxFor(ColorData::class.java)).put(data)

}
