/*
 * Runs the onNext callback after a permission request's result if every permission was granted or
 * any was permanently denied, then detaches itself.
 */
package com.evtenor.lamp_control.ui.home

import com.fondesa.kpermissions.PermissionStatus
import com.fondesa.kpermissions.allGranted
import com.fondesa.kpermissions.anyPermanentlyDenied
import com.fondesa.kpermissions.request.PermissionRequest

class BlePermissionListener(private val request: PermissionRequest, private val onNext: () -> Unit) :
    PermissionRequest.Listener {
    override fun onPermissionsResult(result: List<PermissionStatus>) {
        if (result.allGranted()) {
            onNext()
        } else if (result.anyPermanentlyDenied()) {
            onNext()
        }
        // Removing itself here means this listener reacts to at most one result.
        request.removeListener(this)
    }

}
