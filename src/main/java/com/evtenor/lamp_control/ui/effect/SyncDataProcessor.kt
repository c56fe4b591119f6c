package com.evtenor.lamp_control.ui.effect

import com.zenmevel.ledeffects.model.Rgb

internal class SyncDataProcessor(
    private val activity: ImageActivity,
) {
    /**
     * Suspending callable that forwards an array of colours to the activity's processSyncData.
     */
    suspend operator fun invoke(colors: Array<Rgb>) {
        activity.processSyncData(colors)
    }
}
