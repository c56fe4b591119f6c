/*
 * Copies the display and colour settings of a source DeviceConfig onto a stored config, then saves
 * that config back into its ObjectBox box.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.objectbox.model.DeviceConfig
import io.objectbox.Box

internal class UpdateConfigAction(
    private val source: DeviceConfig
) : (Box<DeviceConfig>, DeviceConfig?) -> Unit {
    override fun invoke(box: Box<DeviceConfig>, config: DeviceConfig?) {
        // A null config means there is nothing to update, so nothing is written.
        config ?: return
        config.layWidth = source.layWidth
        config.layHeight = source.layHeight
        config.speed = source.speed
        config.gamma = source.gamma
        config.brights = source.brights
        config.chipIndex = source.chipIndex
        config.rgbType = source.rgbType
        config.rgbList = source.rgbList
        config.whiteIList = source.whiteIList
        config.whiteVList = source.whiteVList
        // put writes the changed config back, and any fields not copied above keep their stored
        // values.
        box.put(config)
    }
}
