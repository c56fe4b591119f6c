/*
 * Converts density-independent pixels to pixels using the display density.
 */
package com.zenmevel.colorpicker

import android.content.res.Resources

fun dp2px(dpVal: Float, resources: Resources): Float =
        dpVal * resources.displayMetrics.density
