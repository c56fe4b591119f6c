/*
 * Holds the design draft size, 750 by 1334 until either init replaces it with explicit numbers or
 * with the app's ui_design_width and ui_design_height meta-data.
 */
package com.zenmevel.common.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * 尺寸拓展工具类
 */
@SuppressLint("DiscouragedApi")
internal object DimensionExt {

    var designWidth: Int = 750
    var designHeight: Int = 1334

    @JvmStatic
    fun init(designWidth: Int, designHeight: Int) {
        this.designWidth = designWidth
        this.designHeight = designHeight
    }

    @JvmStatic
    fun init(context: Context): ApplicationInfo {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Bundle.getInt returns 0 for an absent key, so missing entries set the size to 0.
        this.designWidth = info.metaData.getInt("ui_design_width")
        this.designHeight = info.metaData.getInt("ui_design_height")
        return info
    }

}
