/*
 * Removes the given device from its box and then pops the settings and table screens. A null
 * device leaves both the box and the screens untouched.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.objectbox.model.Device

import io.objectbox.Box

internal object DeviceRemover : (Box<Device>, Device?) -> Unit {
    override fun invoke(box: Box<Device>, device: Device?) {
        device?.let {
            box.remove(it)
            ActivityStack.screenManager.popActivities(SettingW2Activity::class.java, TableW2Activity::class.java)
        }
    }
}
