/*
 * Feeds lamp reply frames into the decoders and checks what each one emits on parseSharedFlow.
 * decode subscribes a collector first and then hands each frame over as a receive DeviceNotify
 * with its bytes widened to 0..255. It idles the looper after each step, so emissions are gathered
 * in order. Replies come from StandInLamp, either as its answer to a request or as a frame built
 * directly, so the expected payloads and checksums are read from the same frame that was decoded.
 */
package com.evtenor.lamp_control.viewmodel

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.evtenor.lamp_control.model.DeviceNotify
import com.evtenor.lamp_control.model.DeviceParse
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.ble.ParseViewModel
import com.melviro.ble.device.BleDevice
import com.melviro.ble.standin.StandInLamp
import com.melviro.ble.standin.StandInLamp.Family
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The reply decoders (DecodeViewModel, DmxViewModel, TimeViewModel) on the frames a stand-in lamp
 * of each family sends back, handed over as the notify flow hands them (unsigned bytes).
 */
@RunWith(RobolectricTestRunner::class)
class DecodeViewModelTest {

    /**
     * Masks each signed byte to 0..255: 0xAA is -86 as a Kotlin byte and becomes 170.
     */
    private fun ByteArray.unsigned() = ArrayList(map { it.toInt() and 0xFF })

    /** Everything the decoder emits for these frames. */
    private fun decode(decoder: ParseViewModel<DeviceParse>, vararg frames: ByteArray): List<DeviceParse> {
        val parsed = mutableListOf<DeviceParse>()
        // The collector runs in the decoder's own scope, and the idle lets it subscribe before any
        // frame is decoded.
        decoder.viewModelScope.launch { decoder.parseSharedFlow.collect { parsed += it } }
        shadowOf(Looper.getMainLooper()).idle()
        // Each frame is wrapped as a receive notification from a device named lamp.
        frames.forEach { decoder.decodeData(DeviceNotify("receive", BleDevice("lamp"), it.unsigned())) }
        shadowOf(Looper.getMainLooper()).idle()
        // Returns after the second idle, once every emission from these frames has been collected.
        return parsed
    }

    @Test
    fun statusFrameOfEachFamilyDecodesToItsPayload() {
        // Every family is checked, and each lamp takes its family's prefix as its name.
        Family.values().forEach { family ->
            val lamp = StandInLamp(family, family.prefix, "C0:FF:EE:00:00:01")
            // TS is sent command 0x00 with data 0x06 and must answer with 0x86; every other family
            // is sent 0x23 and must answer with 0x23.
            val request = if (family == Family.TS) 0x00.createFrame(listOf(0x06)) else 0x23.createFrame()
            val decoder = when (family) {
                Family.DMX -> DmxViewModel()
                Family.TS -> TimeViewModel()
                else -> DecodeViewModel()
            }
            // single() fails unless there is exactly one reply frame, and again below unless it
            // decodes to exactly one parse.
            val reply = lamp.receive(request).single()
            val parse = decode(decoder, reply).single()
            val frame = reply.unsigned()
            // frame[1] is LEN. For example, LEN 8 means five data bytes, with the checksum (8 +
            // cmd + data sum) and 0xFF in the byte before the last.
            val len = frame[1]
            assertEquals(family.name, if (family == Family.TS) 0x86 else 0x23, parse.cmd)
            assertEquals(family.name, "success", parse.status)
            // LEN counts LEN, CMD, DATA and SUM; SUM is the low byte of LEN + CMD + DATA.
            assertEquals(family.name, len - 3, parse.data.size)
            assertEquals(family.name, (len + parse.cmd + parse.data.sum()) and 0xFF, frame[frame.size - 2])
            // For every family but TS the payload must equal the lamp's status bytes, compared
            // unsigned.
            if (family != Family.TS) assertEquals(family.name, lamp.status.unsigned(), parse.data)
        }
    }

    @Test
    fun loginAndAcknowledgeRepliesTakeTheirResultByte() {
        // Four login replies, two acknowledgements and one reset-code reply with six bytes; six
        // parses are expected, in this order, because result 7 is dropped.
        val replies = listOf(1, 2, 255, 7).map { StandInLamp.frame(0x21, it) } +
                StandInLamp.frame(0x05, 1) + StandInLamp.frame(0x05, 0) +
                StandInLamp.frame(0x2F, 0x12, 0x34, 0x56, 0x78, 0x9A, 0xBC)
        // The spread passes each frame as its own vararg argument, so the frames are decoded in
        // list order.
        val parsed = decode(DecodeViewModel(), *replies.toTypedArray())
        // a login result other than 1, 2 or 255 emits nothing
        assertEquals(
            listOf(0x21 to "success", 0x21 to "reset", 0x21 to "error", 0x05 to "success", 0x05 to "error", 0x2F to "success"),
            parsed.map { it.cmd to it.status }
        )
        // the reset code reply carries the six digits, not the raw bytes
        assertEquals(
            StandInLamp.resetDigits(byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), 0xBC.toByte())),
            parsed.last().data.joinToString("")
        )
    }

    @Test
    fun malformedFrameEmitsNothing() {
        // too short to hold a command: the decoders drop two bytes at each end first
        val parsed = decode(DecodeViewModel(), byteArrayOf(0x55, 0x03, 0xAA.toByte()), StandInLamp.frame(0xEE, 21))
        // The short frame comes first, so the later valid frame still decoding shows the decoder
        // stays usable; only its result, data 21, is emitted.
        assertEquals(listOf(0xEE to listOf(21)), parsed.map { it.cmd to it.data })
    }
}
