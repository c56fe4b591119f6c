package com.zenmevel.objectbox.model

import io.objectbox.annotation.Backlink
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

}
