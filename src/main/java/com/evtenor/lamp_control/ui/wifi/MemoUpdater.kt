/*
 * Sets the memo on a found device and saves it back with put; a null device is skipped.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.objectbox.model.Device

import io.objectbox.Box

internal class MemoUpdater(private val input: String) : (Box<Device>, Device?) -> Unit {
    override fun invoke(box: Box<Device>, device: Device?) {
        device?.run {
            deviceMemo = input
            box.put(this)
        }
    }
}
