/*
 * A suspend function object that hands each array of Rgb values to the activity's processSyncData.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.ledeffects.model.Rgb

private class SyncTaskProcessor(
    private val receiver: ImageW2Activity,
) : suspend (Array<Rgb>) -> Unit {

    override suspend operator fun invoke(arrKeyActionData: Array<Rgb>) {
        receiver.processSyncData(arrKeyActionData)
    }
}
