/*
 * Suspends for one upload status message and records its command; offset reports also move the
 * block index and the progress dialog.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.model.SceneUpload
import com.zenmevel.common_ui.view.ProgressDialog

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.Channel

suspend fun receiveSceneUpload(
    uploadChannel: Channel<SceneUpload>, currentCmd: Ref.IntRef,
    currentIndex: Ref.IntRef, body: List<Byte>, progressLoading: Ref.ObjectRef<ProgressDialog?>
) {
    val result = uploadChannel.receive()
    currentCmd.element = result.cmd
    // 8194 reports the upload offset; data is sent in 1024-byte blocks
    if (currentCmd.element == 8194) {
        // Integer division, so offset 2048 gives block index 2.
        currentIndex.element = result.offset / 1024
        // Percent of body sent, e.g. offset 2048 of 4096 bytes gives 50; skipped when no dialog is
        // set.
        progressLoading.element?.updateProgress((result.offset * 100f / body.size).toInt())
    }
}
