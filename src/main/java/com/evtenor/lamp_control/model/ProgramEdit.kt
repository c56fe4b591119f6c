/*
 * Mutable record of id, number and name, where the name also keys a scene lookup.
 */
package com.evtenor.lamp_control.model

import com.zenmevel.common_ui.base.BaseBean
import com.zenmevel.objectbox.modelext.SceneDataExt

data class ProgramEdit(
    var id: Int,
    var num: Int,
    var name: String
) : BaseBean() {

    /**
     * Queries with the current name, so changing name changes which scene is found.
     */
    fun getScene(device: String, type: Int) = SceneDataExt.findScene(device, name, type)

}
