package com.zenmevel.objectbox.model

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
data class AnalysisItem(

    @Id
    var id: Long = 0,

    var x: Int = 0,
    var y: Int = 0,
    var index: Int = -1

) {

    /**
     * This owning link decides which AnalysisData.nodes list includes this item.
     */
    lateinit var parent: ToOne<AnalysisData>

    // What ObjectBox's Gradle byte-code transformer adds to entities with relations: the store
    // field the cursor attaches, and the relation set up at construction.
    @JvmField @Transient var __boxStore: BoxStore? = null

    init { parent = ToOne(this, AnalysisItem_.parent) }

}
