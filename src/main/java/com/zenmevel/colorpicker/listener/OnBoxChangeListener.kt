/*
 * Callback contract with two methods, each given only a ColorBean.
 */
package com.zenmevel.colorpicker.listener

import com.zenmevel.colorpicker.model.ColorBean

interface OnBoxChangeListener {
    fun onChanging(data: ColorBean)

    fun onChanged(data: ColorBean)
}
