package com.zenmevel.objectbox.model

import io.objectbox.annotation.Backlink
import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

@Entity
data class AnalysisData(

    @Id
    var id: Long = 0,

    var device: String = "",
    var startX: Int = 0,
    var startY: Int = 0,

    var portIdx: Int = 0
) {

    /**
     * Reverse side of AnalysisItem.parent. It holds every item whose parent points here.
     */
    @Backlink
    lateinit var nodes: ToMany<AnalysisItem>

    // What ObjectBox's Gradle byte-code transformer adds to entities with relations: the store
    // field the cursor attaches, and the relation set up at construction.
    @JvmField @Transient var __boxStore: BoxStore? = null

    init { nodes = ToMany(this, AnalysisData_.nodes) }

}
