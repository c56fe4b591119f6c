/*
 * Saves the fragment's current verify password for one device into an ObjectBox box, either
 * updating the given memo or creating a new one.
 */
package com.evtenor.lamp_control.ui.home

import com.zenmevel.objectbox.model.DeviceMemo
import io.objectbox.Box

class NearMemoUpdater(
    private val deviceId: String,
    private val fragment: NearFragment
) : (Box<DeviceMemo>, DeviceMemo?) -> Unit {
    override fun invoke(box: Box<DeviceMemo>, t: DeviceMemo?) {
        // A new memo gets id 0, which ObjectBox treats as a new object and assigns a real id to on
        // put.
        val mismanagement = t?.apply {
            inputPwd = fragment.mVerifyPwd
        } ?: DeviceMemo(0, deviceId, fragment.mVerifyPwd)
        box.put(mismanagement)
    }
}
