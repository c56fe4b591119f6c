/*
 * Wraps the activity's updateImageData as a suspend block that takes a coroutine scope and ignores
 * it.
 */
package com.evtenor.lamp_control.ui.wifi

import kotlinx.coroutines.CoroutineScope

internal class UpdateImageDataAction(private val activity: ImageW2Activity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.updateImageData()
    }
}
