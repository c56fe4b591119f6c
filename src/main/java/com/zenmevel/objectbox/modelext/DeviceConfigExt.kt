/*
 * Stores per-device configuration rows, matched by the exact device string. queryItem and
 * updateConfig run the same case-sensitive equality query and take the first hit. updateConfig
 * passes that hit, or null, to a lambda whose receiver is the Box, so the caller decides whether
 * to edit and put it or create a new row.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.DeviceConfig_

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object DeviceConfigExt {

    // 插入数据
    fun insert(item: DeviceConfig): Long = (ObjectBox.boxStore.boxFor(DeviceConfig::class.java)).put(item)

    // 删除某条数据
    fun delete(item: DeviceConfig): Boolean = (ObjectBox.boxStore.boxFor(DeviceConfig::class.java)).remove(item)
    fun delete(id: Long): Boolean = (ObjectBox.boxStore.boxFor(DeviceConfig::class.java)).remove(id)

    // 根据设备查询
    fun queryItem(device: String): DeviceConfig? {
        val box = ObjectBox.boxStore.boxFor(DeviceConfig::class.java)
        return box.query().apply {
            // Case-sensitive, so "A1" never matches "a1".
            equal(DeviceConfig_.device, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    // 更新某条数据
    fun updateConfig(device: String, scope: Box<DeviceConfig>.(DeviceConfig?) -> Unit): Box<DeviceConfig> {
        val box = ObjectBox.boxStore.boxFor(DeviceConfig::class.java)
        box.scope(box.query().apply {
            equal(DeviceConfig_.device, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findFirst())
        return box
    }

}
