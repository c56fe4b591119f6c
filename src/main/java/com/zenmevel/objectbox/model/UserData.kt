package com.zenmevel.objectbox.model

import io.objectbox.annotation.Backlink
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

@Entity
@Suppress("EqualsOrHashCode")

data class UserData(
        @Id var id: Long = 0,
        var userId: String = "",
        var token: String = "",
        var refreshToken: String = "",
        var loginTime: Long = 0,
        var expireTimeSpan: Long = 0,
        var isNewer: Boolean = false,
        var avatar: String = "",
        var nick: String = "",
        var sex: String = "",
        var area: String = "",
        var address: String = "",
        var createTime: String = ""
) {

    /**
     * Backlink of UserIdentity.userInfo: this side stores nothing, so add links by setting
     * userInfo on each identity.
     */
    @Backlink
    lateinit var identities: ToMany<UserIdentity>

    // What ObjectBox's Gradle byte-code transformer adds to entities with relations: the store
    // field the cursor attaches, and the relation set up at construction.
    @JvmField @Transient var __boxStore: BoxStore? = null

    init { identities = ToMany(this, UserData_.identities) }

}
