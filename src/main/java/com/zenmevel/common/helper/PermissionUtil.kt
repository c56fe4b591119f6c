/*
 * Wraps the Activity Result API for permission requests. The two request functions register
 * callbacks and return launchers, and checkPermission queries the current grant state.
 * Registration must happen before the activity reaches STARTED, for example in a property
 * initializer or onCreate.
 */
@file:JvmName("PermissionUtil")

package com.zenmevel.common.helper

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 注册权限回调
 */
fun ComponentActivity.requestForPermission(onResult: (isGranted: Boolean) -> Unit = { }) =
    registerForActivityResult(ActivityResultContracts.RequestPermission()) { onResult(it) }

fun ComponentActivity.requestForMultiplePermission(
    onGranted: (List<String>) -> Unit = { },
    onDenied: (List<String>) -> Unit = { },
    onAlwaysDenied: (List<String>) -> Unit = { }
) = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
        val grantedList = map.filter { it.value }.keys.toList()
        // An empty result map also passes this test, so onGranted gets an empty list. Otherwise
        // denials are split by the rationale flag: {A granted, B denied with rationale, C denied
        // without} calls onDenied([B]) and onAlwaysDenied([C]), but not onGranted.
        if (grantedList.size == map.size) {
            onGranted(grantedList) //所有权限都被同意
        } else {
            val denyList = (map - grantedList.toSet()).keys.toList()
            val needReqList = denyList.filter { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
            val neverReqList = denyList - needReqList.toSet()
            if (needReqList.isNotEmpty()) onDenied(needReqList)             //需要带理由再次申请的权限
            if (neverReqList.isNotEmpty()) onAlwaysDenied(neverReqList)     //不能直接再次申请的权限
        }
    }    

/**
 * 检查是否拥有某个权限
 */
fun Context.checkPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
