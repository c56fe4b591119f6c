/*
 * Callback that receives a clicked row's position and its ColorBean entry.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.model.ColorBean

interface OnItemClickListener {
    fun onItemClick(
        position: Int,
        bean: ColorBean
    )
}
