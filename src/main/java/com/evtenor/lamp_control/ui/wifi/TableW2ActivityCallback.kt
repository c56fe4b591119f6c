/*
 * Adapts the controller's callback-style replies to suspended coroutines: each helper returns a
 * callback that resumes the receiving Continuation. Read-device and write-mode outcomes resume
 * with true or false, while reload and scene-read failures resume with an IOException that callers
 * must catch. A Continuation can be resumed only once, so each returned callback may be called at
 * most once. awaitUploadAck and awaitPacket each take one message from a channel and return the
 * next state for a transfer loop.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.model.SceneRequest
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.model.TwoWConfig
import com.evtenor.lamp_control.other.parseScene
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.channels.Channel

/** 读取设备参数成功：解析配置并刷新界面 */
internal fun Continuation<Boolean>.readDeviceSuccess(activity: TableW2Activity): (Int, IntArray) -> Unit = { _, data ->
    val config = TwoWConfig(data)
    activity.mConfig = config
    activity.updateParam(config)
    resume(true)
}

internal fun Continuation<Boolean>.readDeviceFailure(): () -> Unit = { resume(false) }

internal fun Continuation<Boolean>.writeModeSuccess(): () -> Unit = { resume(true) }

internal fun Continuation<Boolean>.writeModeFailure(): () -> Unit = { resume(false) }

internal fun Continuation<Boolean>.formatSuccess(): () -> Unit = FormatDataSuccess(this)

internal fun Continuation<Boolean>.formatFailure(): () -> Unit = FormatDataFailure(this)

internal fun Continuation<Boolean>.reloadSuccess(): () -> Unit = { resume(true) }

internal fun Continuation<Boolean>.reloadFailure(): () -> Unit = { resumeWithException(IOException("request failed.")) }

/** 场景列表：每条记录解析后存入本地 */
internal fun Continuation<Boolean>.readSceneSuccess(activity: TableW2Activity): (MutableList<IntArray>) -> Unit = { list ->
    list.forEach { SceneDataExt.insert(it.parseScene(activity.mDevice)) }
    resume(true)
}

internal fun Continuation<Boolean>.readSceneFailure(): () -> Unit = { resumeWithException(IOException("request failed.")) }

internal fun Continuation<IntArray>.readHeadSuccess(): (Int, IntArray) -> Unit = ReadHeadResultCallback(this)

internal fun Continuation<IntArray>.readHeadFailure(): () -> Unit = ReadHeadFailureCallback(this)

/**
 * 等待上传应答：0x2002 给出下一包的偏移（1024 字节一包），其它应答保留当前位置
 */
internal suspend fun awaitUploadAck(channel: Channel<SceneUpload>, type: Int, position: Int): Pair<Int, Int> {
    val upload = channel.receive()
    // Example: a matching ack with offset 3072 gives packet position 3. Any other cmd is returned
    // with the position unchanged.
    return if (upload.cmd == type) upload.cmd to upload.offset / 1024 else upload.cmd to position
}

/**
 * 等待读取的数据包：0x2005 的数据去掉前 4 字节后接到 buffer，位置前进一包
 */
internal suspend fun awaitPacket(
    channel: Channel<SceneRequest>, type: Int, position: Int, buffer: IntArray
): Triple<Int, Int, IntArray> {
    val request = channel.receive()
    // The first 4 values of each packet are dropped, so a 1028-value packet adds 1024. The +
    // builds a new array on every packet.
    return if (request.cmd == type) Triple(request.cmd, position + 1, buffer + request.data.drop(4))
    else Triple(request.cmd, position, buffer)
}
