/*
 * Keeps named layouts per device. findList gathers all of one device's layouts newest-first and
 * passes the list to a lambda whose receiver is the Box. updateLayout narrows to one device and
 * layout name and passes the first match or null, leaving any put to the caller.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.LayoutData_

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object LayoutDataExt {

    // 插入数据
    fun insert(item: LayoutData): Long = (ObjectBox.boxStore.boxFor(LayoutData::class.java)).put(item)
    /**
     * Writes the whole list in one call; unlike insert, it returns no ids.
     */
    fun insertList(items: List<LayoutData>) = (ObjectBox.boxStore.boxFor(LayoutData::class.java)).put(items)

    // 删除某条数据
    fun delete(item: LayoutData): Boolean = (ObjectBox.boxStore.boxFor(LayoutData::class.java)).remove(item)

    // 查询设备的所有布局，降序排列
    fun findList(device: String, scope: Box<LayoutData>.(MutableList<LayoutData>) -> Unit): Box<LayoutData> {
        val box = ObjectBox.boxStore.boxFor(LayoutData::class.java)
        // find never yields null here: when the device has no layouts, the lambda gets an empty
        // list.
        box.scope(box.query().apply {
            equal(LayoutData_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            orderDesc(LayoutData_.id)
        }.build().find())
        return box
    }

    // 更新布局
    fun updateLayout(device: String, layout: String, scope: Box<LayoutData>.(LayoutData?) -> Unit): Box<LayoutData> {
        val box = ObjectBox.boxStore.boxFor(LayoutData::class.java)
        box.scope(box.query().apply {
            equal(LayoutData_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            equal(LayoutData_.name, layout, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findFirst())
        return box
    }

}
