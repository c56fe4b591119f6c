/*
 * Three-int callback that resumes a suspended coroutine with a SceneUpload built from the three
 * values in order.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.model.SceneUpload
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SceneUploadResumer(private val continuation: Continuation<SceneUpload>) : (Int, Int, Int) -> Unit {
    override fun invoke(ll: Int, labels: Int, leds: Int) {
        continuation.resume(SceneUpload(ll, labels, leds))
    }
}
