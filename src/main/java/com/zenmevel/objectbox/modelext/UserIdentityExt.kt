/*
 * Deletes every UserIdentity whose userId equals the given string case-sensitively and returns the
 * number of objects removed, which is zero when none match.
 */
package com.zenmevel.objectbox.modelext

import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserIdentity
import com.zenmevel.objectbox.model.UserIdentity_
import io.objectbox.query.QueryBuilder

object UserIdentityExt {
    fun removeById(userId: String): Long {
        return ObjectBox.boxStore.boxFor(UserIdentity::class.java).query()
            .equal(UserIdentity_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
            .remove()
    }
}
