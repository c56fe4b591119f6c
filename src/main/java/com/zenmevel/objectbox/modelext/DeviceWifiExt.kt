/*
 * Manages Device rows looked up by deviceName: insert, delete, wipe, a newest-first listing and a
 * name-based update helper. queryByName and updateByName share the same case-sensitive first-match
 * query, and the update helper hands the match or null to a lambda running on the Box.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.model.Device_

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object DeviceWifiExt {

    // 根据设备名称查询
    fun queryByName(device: String): Device? {
        val box = ObjectBox.boxStore.boxFor(Device::class.java)
        return box.query().apply {
            equal(Device_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    // 插入数据
    fun insert(item: Device): Long = (ObjectBox.boxStore.boxFor(Device::class.java)).put(item)

    // 删除某条数据
    fun delete(item: Device): Boolean = (ObjectBox.boxStore.boxFor(Device::class.java)).remove(item)
    /**
     * Returns false when no row has that id.
     */
    fun delete(id: Long): Boolean = (ObjectBox.boxStore.boxFor(Device::class.java)).remove(id)

    // 清空数据
    fun clear() = (ObjectBox.boxStore.boxFor(Device::class.java)).removeAll()

    // 查询所有数据，降序排列
    fun findAll(): List<Device> {
        val box = ObjectBox.boxStore.boxFor(Device::class.java)
        return box.query().apply {
            // ObjectBox ids grow with each new put, so descending id lists the latest inserted
            // first; for example, ids 1, 2, 3 come back as 3, 2, 1.
            orderDesc(Device_.id)
        }.build().find()
    }

    // 更新某条数据
    fun updateByName(device: String, scope: Box<Device>.(Device?) -> Unit): Box<Device> {
        val box = ObjectBox.boxStore.boxFor(Device::class.java)
        box.scope(box.query().apply {
            equal(Device_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findFirst())
        return box
    }

}
