/*
 * Waits for the next upload reply, then records its command, block index and progress percentage.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneUpload
import com.zenmevel.common_ui.view.ProgressDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel

internal suspend fun handleUploadProgress(
    uploadChannel: Channel<SceneUpload>,
    currentCmd: Ref.IntRef,
    currentIndex: Ref.IntRef,
    body: List<Byte>,
    progressLoading: Ref.ObjectRef<ProgressDialog>
) {
    // receive suspends until a reply arrives on the channel.
    uploadChannel.receive().apply {
        currentCmd.element = cmd
        if (cmd == TwoWCommand.ISSUE) {
            // Offsets are bytes and blocks are 1024 bytes. For example, offset 3072 gives index 3,
            // and with a 10240-byte body the progress shows 30.
            currentIndex.element = offset / 1024
            progressLoading.element?.updateProgress(((offset * 100f) / body.size).toInt())
        }
    }
}
