/*
 * Reports whether the app behind the given context holds fine location permission, through a plain
 * checkSelfPermission call that asks the user nothing.
 */
package com.zenmevel.wifiscanner.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object WifiUtil {

    /**
     * 是否已授予定位权限（ACCESS_FINE_LOCATION），扫描和读取 SSID 需要它
     */
    fun hasLocation(context: Context): Boolean {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

}
