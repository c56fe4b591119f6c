/*
 * Pairs a command number with an int array payload, overriding equality and hashing so two
 * requests match by array contents.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean

data class SceneRequest(
    val cmd: Int,
    val data: IntArray
) : BaseBean() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SceneRequest

        if (cmd != other.cmd) return false
        // contentEquals compares elements; the generated data-class equals would compare array
        // references only.
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cmd
        result = 31 * result + data.contentHashCode()
        return result
    }

}
