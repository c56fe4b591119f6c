/*
 * Reads and writes memo rows keyed by a device id string, using a case-sensitive equality match
 * and taking the first hit.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.model.DeviceMemo_

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object DeviceMemoExt {

    // 根据id查询
    fun queryById(deviceId: String): DeviceMemo? {
        val box = ObjectBox.boxStore.boxFor(DeviceMemo::class.java)
        return box.query().apply {
            equal(DeviceMemo_.deviceId, deviceId, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findFirst()
    }

    // 插入数据
    fun insert(item: DeviceMemo) {
        (ObjectBox.boxStore.boxFor(DeviceMemo::class.java)).put(item)
    }

    // 更新数据
    fun updateById(deviceId: String, scope: Box<DeviceMemo>.(DeviceMemo?) -> Unit): Box<DeviceMemo> {
        val box = ObjectBox.boxStore.boxFor(DeviceMemo::class.java)
        // The lambda sees the first matching memo, or null when none exists; a change is saved
        // only if the lambda calls put on the Box receiver.
        box.scope(box.query().apply {
            equal(DeviceMemo_.deviceId, deviceId, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findFirst())
        return box
    }

}
