/*
 * Talks to the lamp controller over one shared UDP socket, which is opened on first use at the
 * host and port from the lamp.w2 property or the default. Callers can send a frame without
 * waiting, or open a listening channel that turns each datagram into a SceneUpload or
 * SceneRequest. They can also send a frame and suspend for one reply (sendSingle), or for a run of
 * replies ended by a RESPONE frame (sendMultiple). Each receiving path installs its own callback
 * on that socket with startReceiveByte, and stopReceiving or close end it.
 */
package com.evtenor.lamp_control.viewmodel.w2

import com.king.logx.LogX
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneRequest
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.parseResult
import com.zenmevel.common.extend.copySize
import com.zenmevel.common.extend.toInt
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.socket.UDP
import com.zenmevel.socket.dsl.udp
import java.io.IOException
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

open class UdpViewModel : BaseViewModel() {

    /**
     * The controller's address on its own hotspot; the setting lamp.w2=HOST:PORT (a system
     * property) points it elsewhere, e.g. at the T1-2000W stand-in on this machine.
     */
    private val controller = (System.getProperty("lamp.w2") ?: "192.168.4.1:58888").split(":")
    private val port = controller[1].toInt()

    /**
     * Opened on first access, so constructing the view model does no network work; every method
     * below shares this one socket.
     */
    private val socket: UDP by lazy {
        udp {
            setAddress(controller[0])
            setPort(port)
            setBufferSize(2048)
            open()
        }
    }

    /**
     * Writes the frame and returns at once without starting a receiver, so a reply is seen only by
     * a receiver that is already running.
     */
    fun sendNoRespone(frame: ByteArray) {
        socket.send(port, frame)
    }

    fun startUploading(autoStop: Boolean = true): Channel<SceneUpload> {
        val channel = Channel<SceneUpload>(Channel.UNLIMITED)
        // The callback returns false on RESPONE when autoStop is set, and otherwise only when the
        // register is -1. This is the same boolean that sendSingle and sendMultiple return false
        // from to end receiving.
        socket.startReceiveByte { buffer, _ ->
            val (reg, result) = buffer.parseResult()
            when (reg) {
                TwoWCommand.ISSUE -> {
                    // Payload bytes 0-3 give the index and bytes 4-7 the count, each read through
                    // copySize then toInt.
                    val index = result.copySize(0, 4).toInt()
                    val count = result.copySize(4, 4).toInt()
                    // The channel is unlimited, so trySend can fail only once it is closed, and
                    // the isClosedForSend check skips sending to a closed channel.
                    if (!channel.isClosedForSend && channel.trySend(SceneUpload(reg, index, count)).isFailure)
                        LogX.d("UDP response channel failed.")
                }
                TwoWCommand.RESPONE -> {
                    // The first two payload bytes pick the case: if they equal OTA_PERCENT or
                    // OTA_RESULT, bytes 4-5 become the count. Any other value sends
                    // SceneUpload(reg, 0, 0).
                    var upload = SceneUpload(reg, 0, 0)
                    val index = result.copySize(0, 2).toInt()
                    upload = if (index == TwoWCommand.OTA_PERCENT)
                        SceneUpload(reg, index, result.copySize(4, 2).toInt())
                    else
                        upload
                    upload = if (index == TwoWCommand.OTA_RESULT)
                        SceneUpload(reg, index, result.copySize(4, 2).toInt())
                    else
                        upload
                    if (!channel.isClosedForSend && channel.trySend(upload).isFailure)
                        LogX.d("UDP response channel failed.")
                }
            }
            if (autoStop) reg != TwoWCommand.RESPONE else reg != -1
        }
        LogX.d("UDP start to receiving.")
        return channel
    }

    /**
     * Uses the same stop rule as startUploading, but forwards every frame, RESPONE included, as
     * its raw register and payload.
     */
    fun startRequesting(autoStop: Boolean = true): Channel<SceneRequest> {
        val channel = Channel<SceneRequest>(Channel.UNLIMITED)
        socket.startReceiveByte { buffer, _ ->
            val (reg, result) = buffer.parseResult()
            if (!channel.isClosedForSend && channel.trySend(SceneRequest(reg, result)).isFailure)
                LogX.e("UDP response channel failed.")
            if (autoStop) reg != TwoWCommand.RESPONE else reg != -1
        }
        LogX.d("UDP start to receiving.")
        return channel
    }

    suspend fun sendSingle(frame: Pair<Int, ByteArray>): Pair<Int, IntArray> {
        suspend fun attempt(): Pair<Int, IntArray> {
            // Each attempt waits at most 5000 ms for a frame whose register matches frame.first or
            // is RESPONE. Other frames make the callback return true and are otherwise ignored.
            return withTimeout(5000L) {
                suspendCancellableCoroutine { continuation ->
                    socket.startReceiveByte { buffer, _ ->
                        val (reg, result) = buffer.parseResult()
                        if (reg != frame.first && reg != TwoWCommand.RESPONE) true else {
                            if (continuation.isActive) {
                                continuation.resume(reg to result)
                            }
                            false
                        }
                    }
                    // Sent after the receiver is registered, so a reply that comes back at once
                    // is still caught.
                    socket.send(port, frame.second)
                    // A timeout cancels the continuation. The receiver is then stopped inside a
                    // NonCancellable coroutine, so the stop still runs while this scope is being
                    // cancelled; a 50 ms pause follows.
                    continuation.invokeOnCancellation {
                        CoroutineScope(coroutineContext + NonCancellable).launch {
                            socket.stopReceive()
                            kotlinx.coroutines.delay(50)
                        }
                    }
                }
            }
        }

        return coroutineScope {
            var retryCount = 0
            // Allows up to three 5000 ms attempts. The third timeout brings retryCount to 3 and
            // becomes an IOException, about 15 s after the first send.
            while (retryCount < 3) {
                try {
                    return@coroutineScope attempt()
                } catch (e: TimeoutCancellationException) {
                    retryCount++
                    if (retryCount >= 3)
                        throw IOException("Request failed after 3 attempts: ${e.message}.")
                    LogX.e("Request timed out. Retrying ($retryCount/3)...")
                }
            }

            throw IOException("Unexpected exit from retry loop.")
        }
    }

    suspend fun sendMultiple(frame: Pair<Int, ByteArray>): List<IntArray> = coroutineScope {
        val channel = Channel<IntArray>(Channel.UNLIMITED)
        val nameList = arrayListOf<IntArray>()

        var isReceiving = true
        var job: Job? = null

        // Starts a 5000 ms watchdog. If no RESPONE has cleared isReceiving by then, it closes the
        // channel, stops the receiver and throws TimeoutException inside the child coroutine.
        fun startTimeout(): Job {
            return launch {
                kotlinx.coroutines.delay(5000)
                if (isReceiving) {
                    channel.close()
                    socket.stopReceive()
                    throw TimeoutException("request timeout, throwing exception.")
                }
            }
        }

        socket.startReceiveByte { buffer, _ ->
            val (reg, result) = buffer.parseResult()
            when (reg) {
                TwoWCommand.RESPONE -> {
                    isReceiving = false
                    channel.close()
                    return@startReceiveByte false
                }
                // Payloads carrying the request's own register are queued as results; registers
                // other than RESPONE and frame.first are dropped.
                frame.first -> launch { channel.send(result) }
            }
            true
        }

        socket.send(port, frame.second)

        try {
            job = startTimeout()

            // Each payload cancels and restarts the watchdog, so the 5000 ms limit applies to the
            // gap between frames, not the whole transfer. consumeEach finishes once the channel is
            // closed.
            channel.consumeEach { value ->
                nameList.add(value)
                job?.cancel()
                if (isReceiving) job = startTimeout()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The receiver is stopped here only if it has not already ended itself on RESPONE.
            if (isReceiving) socket.stopReceive()

            throw IOException("request failed.")
        } finally {
            // Cancels the last watchdog so it cannot fire after a normal finish.
            job?.cancel()
        }

        nameList
    }

    fun stopReceiving() {
        socket.stopReceive()
        LogX.d("UDP receiver stopped.")
    }

    /**
     * Stops the receiver before closing the socket. Because lazy keeps its first value, later
     * calls reuse this closed socket rather than opening a new one.
     */
    fun close() {
        socket.stopReceive()
        socket.close()
    }

}
