package com.zenmevel.colorpicker

import android.content.res.Resources

/**
 * Example: 15dp at density 3 gives 45px.
 */
fun Float.dp2px(resources: Resources): Float =
        this * resources.displayMetrics.density
