/*
 * Finds UserData rows whose userId matches exactly, case included, in the shared ObjectBox store,
 * and uses only the first hit.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserData
import com.zenmevel.objectbox.model.UserData_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

object UserDataExt {
    fun queryById(userId: String): UserData? {
        return ObjectBox.boxStore.boxFor(UserData::class.java).query()
            .equal(UserData_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .findFirst()
    }

    /**
     * Runs scope with the box as receiver and the first match, or null if none, then returns that
     * same box so calls can chain.
     */
    fun updateById(userId: String, scope: Box<UserData>.(UserData?) -> Unit): Box<UserData> {
        return ObjectBox.boxStore.boxFor(UserData::class.java).apply {
            scope(this, query().equal(UserData_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
                .build()
                .findFirst())
        }
    }
}
