/*
 * Callback contract with two methods, each given an alpha value and a ColorBean.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.model.ColorBean

interface OnAlphaChangeListener {
    fun onChanging(
        alpha: Float,
        data: ColorBean
    )

    fun onChanged(
        alpha: Float,
        data: ColorBean
    )
}
