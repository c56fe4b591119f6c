/*
 * Callback contract with two methods, each given a hue value and a ColorBean.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.model.ColorBean

interface OnHueChangeListener {
    fun onChanging(
        hue: Float,
        data: ColorBean
    )

    fun onChanged(
        hue: Float,
        data: ColorBean
    )
}
