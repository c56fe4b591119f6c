package com.evtenor.lamp_control.other

import com.evtenor.lamp_control.constants.PREFIX
import com.evtenor.lamp_control.constants.TwoWCommand
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class FrameUtilTest {

    @Test
    fun bleFrameCountsLengthAndChecksum() {
        // the example of the frame builder: command 0x01, no data
        assertArrayEquals(byteArrayOf(0x55, 0x03, 0x01, 0x04, 0xAA.toByte()), 0x01.createFrame())

        val frame = 0x26.createFrame(listOf(0x05, 0xF0.toByte(), 0x20))
        assertEquals(8, frame.size)
        // LEN covers LEN..SUM, SUM is (LEN + CMD + data) & 0xFF
        assertEquals(6, frame[1].toInt())
        assertEquals((6 + 0x26 + 0x05 + 0xF0 + 0x20) and 0xFF, frame[6].toInt() and 0xFF)
        assertEquals(0xAA.toByte(), frame.last())
        assertEquals(0x26, frame.read())
    }

    @Test
    fun udpFrameIsParsedBack() {
        val frame = TwoWCommand.CHIP.createUdpFrame(0x05, 0x80.toByte())
        assertArrayEquals(PREFIX, frame.copyOfRange(0, 4))
        // command and length little-endian, checksum over the data only
        assertArrayEquals(byteArrayOf(0x00, 0x03, 0x10, 0x02, 0x00, 0x85.toByte()), frame.copyOfRange(4, 10))
        val (cmd, data) = frame.parseResult()
        assertEquals(TwoWCommand.CHIP, cmd)
        assertArrayEquals(intArrayOf(0x05, 0x80), data)

        // a query carries no data: length and checksum stay zero
        val query = TwoWCommand.QUERY.createUdpFrame()
        assertEquals(10, query.size)
        assertEquals(TwoWCommand.QUERY to 0, query.parseResult().let { it.first to it.second.size })
    }

    @Test
    fun replyWithoutPrefixIsDropped() {
        val frame = TwoWCommand.RESPONE.createUdpFrame(0x03, 0x10, 0x01, 0x00, 0x00)
        frame[0] = (frame[0] + 1).toByte()
        assertEquals(0, frame.parseResult().first)
        assertEquals(0, frame.parseResult().second.size)
        assertEquals(0, PREFIX.copyOf(2).parseResult().first)
    }
}
