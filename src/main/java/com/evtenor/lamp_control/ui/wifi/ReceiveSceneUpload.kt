/*
 * Suspends until the next upload step arrives on the channel and records its command; for ISSUE
 * steps it also sets the 1024-byte block index and the percent progress.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneUpload
import com.zenmevel.common_ui.view.ProgressDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel

internal suspend fun receiveSceneUpload(
    uploadChannel: Channel<SceneUpload>,
    currentCmd: Ref.IntRef,
    currentIndex: Ref.IntRef,
    body: List<Byte>,
    progressLoading: Ref.ObjectRef<ProgressDialog?>,
) {
    val upload = uploadChannel.receive() // 获取要上传的数据
    currentCmd.element = upload.cmd
    if (currentCmd.element == TwoWCommand.ISSUE) {
        currentIndex.element = upload.offset / 1024
        // For example, offset 2048 in a 4096-byte body gives index 2 and progress 50.
        val progress = (upload.offset * 100f / body.size).toInt()
        progressLoading.element?.updateProgress(progress)
    }
}
