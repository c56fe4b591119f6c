package com.evtenor.lamp_control.viewmodel.ble

import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.request.PermissionRequest
import kotlin.coroutines.Continuation

// 类型：lambda
// 功能：权限申请结果监听器
class ApplyPermissionListener8(
    private val request: PermissionRequest,
    private val continuation: Continuation<Boolean>
) : PermissionRequest.Listener {
    override fun onPermissionsResult(result: List<PermissionStatus>) {
        // Resumes true only if every permission is granted, false if any is denied
        // (permanently or not).
        if (result.allGranted()) {
            continuation.resumeWith(Result.success(true))
        } else {
            continuation.resumeWith(Result.success(false))
        }
        // Removed after every result so a later delivery cannot resume this same continuation a
        // second time.
        request.removeListener(this)
    }
}
