package com.zenmevel.objectbox.model

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
@Suppress("EqualsOrHashCode")

data class UserIdentity(
        @Id var id: Long = 0,
        var identityId: String = "",
        var userId: String = "",
        var identifier: String = "",
        var identityType: String = ""
) {

    /**
     * Owning side of UserData.identities; set this target to link an identity to its user.
     */
    lateinit var userInfo: ToOne<UserData>

    // What ObjectBox's Gradle byte-code transformer adds to entities with relations: the store
    // field the cursor attaches, and the relation set up at construction.
    @JvmField @Transient var __boxStore: BoxStore? = null

    init { userInfo = ToOne(this, UserIdentity_.userInfo) }

}
