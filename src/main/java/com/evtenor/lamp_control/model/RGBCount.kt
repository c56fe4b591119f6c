/*
 * Immutable index plus red, green and blue integers; unlike the other models it does not extend
 * BaseBean.
 */
package com.evtenor.lamp_control.model

data class RGBCount(
    val index: Int,
    val r: Int,
    val g: Int,
    val b: Int
)
