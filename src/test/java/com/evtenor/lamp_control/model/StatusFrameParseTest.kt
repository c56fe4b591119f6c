/*
 * Checks that the status replies of each lamp family are read into the right config fields. Each
 * test builds a frame with createFrame and strips it back to the command and data bytes with
 * reply. It then hands the data to a family's config class together with a BleDevice whose name
 * picks the layout that class reads. ContextManager is set up before every test, ahead of any
 * config being built.
 */
package com.evtenor.lamp_control.model

import com.evtenor.lamp_control.constants.CtrlCommand
import com.evtenor.lamp_control.constants.TimeCommand
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.getDeviceType
import com.melviro.ble.device.BleDevice
import com.zenmevel.common.manager.ContextManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Status replies as a lamp sends them (55 LEN CMD DATA SUM AA), cut the way the decoders cut them
 * and read by the config parser of each family.
 */
@RunWith(RobolectricTestRunner::class)
class StatusFrameParseTest {

    @Before
    fun setUp() {
        // Robolectric gives each test a new application, so the context is handed to
        // ContextManager again before every test.
        ContextManager.instance.init(RuntimeEnvironment.getApplication())
    }

    /** frame of the lamp, then cmd and data as the decoders take them */
    private fun reply(cmd: Int, vararg data: Int): Pair<Int, List<Int>> {
        val frame = cmd.createFrame(data.map { it.toByte() })
        // Masks each byte to 0..255 so that a value such as 0xF0 stays 240 and does not become
        // -16. It then drops the 55 and LEN bytes in front and the SUM and AA bytes behind,
        // leaving CMD followed by DATA.
        val body = frame.map { it.toInt() and 0xFF }.drop(2).dropLast(2)
        // The first remaining byte is the command; the rest are the data the config classes
        // receive.
        return body[0] to body.drop(1)
    }

    private fun lamp(name: String) = BleDevice(deviceName = name)

    @Test
    fun controllerFamiliesReadTheirOwnIndexes() {
        // The same data goes to three controller families below, and each reads its fields from
        // its own indexes.
        val (cmd, data) = reply(CtrlCommand.READ_PARAM, 0, 3, 30, 80, 3, 0x01, 0x2C, 4, 2, 7, 1, 10, 20, 30)
        assertEquals(CtrlCommand.READ_PARAM, cmd)

        val s2 = DeviceConfig(lamp("T1-2000S"), data)
        assertEquals("1", s2.type)
        // The bytes 0x01, 0x2C at data indexes 5 and 6 give 0x012C = 300, read high byte first.
        assertEquals(300, s2.duration)
        assertEquals(2, s2.rateIndex)
        assertEquals(listOf(4, 2, 7, 1), listOf(s2.chipIndex, s2.rgbIndex, s2.sdCount, s2.ledIndex))
        assertEquals(listOf(10, 20, 30), listOf(s2.colorR, s2.colorG, s2.colorB))

        // the old mini clamps the speed to 1..25 and has no SD card
        val mini = DeviceConfig(lamp("t1_1000mini"), data)
        assertEquals("0", mini.type)
        // The speed byte 30 is above the mini's range, so it comes back as 25.
        assertEquals(25, mini.speed)
        assertEquals(-1, mini.sdCount)

        // Q1 shows speed + 1 and keeps duration and custom mode in 4..6
        val q1 = DeviceConfig(lamp("Q1-30A"), data)
        // Here the same 30 is shown as 31, and 0x01 and 0x2C stay two separate values instead of
        // one duration.
        assertEquals(listOf(31, 3, 0x01, 0x2C), listOf(q1.speed, q1.duration, q1.customMode, q1.customLength))
        assertEquals(-1, q1.rgbIndex)

        // This layout reads its 16-bit values low byte first: 0x2C, 0x01 gives 300 and 0x10, 0x00
        // gives 16.
        val d2 = TwoDConfig(lamp("T1-2000D"), reply(0x23, 1, 2, 3, 4, 5, 1, 90, 0x2C, 0x01, 9, 8, 7, 6, 1, 2, 0, 3, 0x10, 0x00).second)
        assertEquals("5", d2.getType())
        assertEquals(listOf(3, 300, 6, 16), listOf(d2.rateIndex, d2.ledCount, d2.chipIndex, d2.frame))
    }

    @Test
    fun miniV2AndDmxStatusRoundTrip() {
        // The mini V2 reads 0x2C, 0x01 as 300 low byte first, but 0x00, 0x02 as 512 high byte
        // first. It shows the pair code bytes 0x34, 0x12 as the hex text 1234, last byte first.
        val v2 = MiniConfig(lamp("T1-1000MINI"),
            reply(0x23, 1, 4, 10, 50, 2, 0x2C, 0x01, 3, 5, 1, 255, 0, 128, 0x00, 0x02, 7, 2, 0x34, 0x12, 1, 0).second)
        assertEquals(listOf(1, 4, 10, 50), listOf(v2.switch, v2.playMode, v2.speed, v2.bright))
        assertEquals(listOf(1, 300, 3, 5), listOf(v2.rateIndex, v2.duration, v2.chipIndex, v2.rgbIndex))
        assertEquals(listOf(255, 0, 128, 512), listOf(v2.colorR, v2.colorG, v2.colorB, v2.ledCount))
        assertEquals("1234", v2.pairCode)
        assertEquals(1, v2.pairStatus)

        // For DMX, 0x00, 0x01 gives 256, and the pair code bytes 0xCD, 0xAB read as ABCD.
        val dmx = DmxConfig(lamp("D1-512MINI"),
            reply(0x23, 0, 1, 5, 60, 1, 0x2C, 0x01, 2, 3, 4, 6, 1, 2, 3, 0x00, 0x01, 9, 1, 3, 200, 22, 0xCD, 0xAB, 2, 0).second)
        assertEquals(listOf("4", 0, 300, 4, 6), listOf(dmx.type, dmx.rateIndex, dmx.duration, dmx.rgbType, dmx.mode))
        assertEquals(listOf(1, 2, 3, 256), listOf(dmx.colorR, dmx.colorG, dmx.colorB, dmx.ledCount))
        assertEquals(listOf(3, 200, 22), listOf(dmx.whiteIndex, dmx.whiteValue, dmx.gammaValue))
        assertEquals("ABCD", dmx.pairCode)
        assertEquals(2, dmx.pairStatus)
        // a value set by the screen stands until the next reply
        dmx.duration = 45
        assertEquals(45, dmx.duration)
    }

    @Test
    fun shortStatusKeepsOptionalFieldsAndFailsOnRequiredOnes() {
        // Eighteen data bytes of 1 are too short for the optional DMX fields, which fall back to
        // -1, 0, 0 and an empty pair code.
        val data = reply(0x23, *IntArray(18) { 1 }).second
        val dmx = DmxConfig(lamp("T1-512MINI"), data)
        assertEquals(listOf(-1, 0, 0), listOf(dmx.whiteIndex, dmx.whiteValue, dmx.gammaValue))
        assertEquals("", dmx.pairCode)
        // With only ten bytes the object is still built and pairStatus defaults to 0. Reading
        // ledCount, however, indexes past the end and throws, so that field is read on access and
        // not at construction.
        val mini = MiniConfig(lamp("T1-1000MINI"), data.take(10))
        assertEquals(0, mini.pairStatus)
        val failed = runCatching { mini.ledCount }
        assertTrue(failed.exceptionOrNull() is IndexOutOfBoundsException)
        // A name that matches no family gives an empty device type.
        assertEquals("", lamp("unknown lamp").getDeviceType())
    }

    @Test
    fun timerRecordRoundTripsThroughTimeData() {
        // record 2 of 2: opens at 01:02:03 on days 0 and 2, closes 10 minutes before sunset every day
        val (cmd, data) = reply(TimeCommand.TIME_RES, 2, 1, 0x8B, 0x0E, 0, 0, 0x05, 0, 0, 0, 0, 0, 0xFF, (10 shl 2) or 0x03)
        assertEquals(TimeCommand.TIME_RES, cmd)
        val config = TimeConfig(lamp("MX-LYKG"), data)
        assertTrue(config.isLast())
        val time = config.generateTime()
        assertEquals(0, time.openType)
        assertEquals("01:02:03", time.openTime)
        assertEquals(2, time.openWeek.split(",").size)
        assertEquals(2, time.closeType)
        // The minute word comes from the app's string resources, so the expected text is built
        // from the same resource and not written out.
        assertTrue(time.closeTime.endsWith(" 10" + RuntimeEnvironment.getApplication().getString(com.evtenor.lamp_control.R.string.time_minutes)))
        assertEquals(7, time.closeWeek.split(",").size)

        // the raw parts of TimeData give back the same record
        val open = time.openTimeArr + listOf(time.openWeekArr, 0)
        // A close of type 0 is laid out like the open part. Any other type puts four zeros and the
        // week mask before its time array, which is how the sunset record above is laid out.
        val close = if (time.closeType == 0) time.closeTimeArr + time.closeWeekArr + 0
        else listOf(0, 0, 0, 0, time.closeWeekArr) + time.closeTimeArr
        val again = TimeConfig(lamp("MX-LYKG"), reply(TimeCommand.TIME_RES, 2, 1, *(open + close).toIntArray()).second)
        // Equal TimeData values show that no field is lost between the parsed record and its raw
        // arrays.
        assertEquals(time, again.generateTime())
    }
}
