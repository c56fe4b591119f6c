/*
 * Stores scene rows identified by device, type and title. The lookups build conditions from those
 * three fields. The update helpers pass either the first match or all rows of a device to a lambda
 * whose receiver is the Box, so the caller performs any put. clear deletes a device's rows by id.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.model.SceneData_

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object SceneDataExt {

    // 插入数据
    fun insert(item: SceneData): Long = (ObjectBox.boxStore.boxFor(SceneData::class.java)).put(item)
    fun insertList(items: List<SceneData>) = (ObjectBox.boxStore.boxFor(SceneData::class.java)).put(items)

    // 清空设备的情景数据
    fun clear(device: String): Box<SceneData> {
        val box = ObjectBox.boxStore.boxFor(SceneData::class.java)
        // Only ids are fetched; findIds gives a LongArray, which is turned into a list for
        // removeByIds. No match means an empty list and nothing is removed.
        val ls = box.query().apply {
            equal(SceneData_.device, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
        }.build().findIds().toList()
        box.removeByIds(ls)
        return box
    }

    // 删除情景数据
    fun remove(data: SceneData): Boolean = (ObjectBox.boxStore.boxFor(SceneData::class.java)).remove(data)

    // 更新情景数据
    fun updateItem(device: String, title: String, type: Int, scope: Box<SceneData>.(SceneData?) -> Unit): Box<SceneData> {
        val box = ObjectBox.boxStore.boxFor(SceneData::class.java)
        box.scope(box.query(SceneData_.device.equal(device).and(SceneData_.type.equal(type)).and(SceneData_.title.equal(title))).build().findFirst())
        return box
    }

    fun updateAll(device: String, scope: Box<SceneData>.(MutableList<SceneData>) -> Unit): Box<SceneData> {
        val box = ObjectBox.boxStore.boxFor(SceneData::class.java)
        // Every scene of the device, whatever its type or title, goes to the lambda; it gets an
        // empty list when there are none.
        box.scope(box.query(SceneData_.device.equal(device)).build().find())
        return box
    }

    // 查询数据
    fun findList(device: String, type: Int): MutableList<SceneData>  =
        (ObjectBox.boxStore.boxFor(SceneData::class.java)).query(SceneData_.device.equal(device).and(SceneData_.type.equal(type))).build().find()

    // 查询单个情景
    fun findScene(device: String, title: String, type: Int): SceneData?  =
        (ObjectBox.boxStore.boxFor(SceneData::class.java)).query(SceneData_.device.equal(device).and(SceneData_.type.equal(type)).and(SceneData_.title.equal(title))).build().findUnique()

    /**
     * Matches the exact title or any title that starts with the title plus an underscore; for
     * example, "Night" matches "Night" and "Night_2" but not "Nightly".
     */
    fun filterScenes(device: String, type: Int, title: String): MutableList<SceneData> =
        (ObjectBox.boxStore.boxFor(SceneData::class.java)).query(
            SceneData_.device.equal(device).and(
                SceneData_.type.equal(type)
            ).and(
                SceneData_.title.equal(title).or(SceneData_.title.startsWith("${title}_"))
            )
        ).build().find()

}
