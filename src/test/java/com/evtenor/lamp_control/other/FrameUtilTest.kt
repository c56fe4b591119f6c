/*
 * Checks two frame formats in both directions. The BLE frame is built by createFrame and read by
 * read; the T1-2000W controller's UDP frame is built by createUdpFrame and read by parseResult. A
 * scene upload is also read back by parseScene. parseResult answers a frame without the full
 * prefix with command 0 and no data.
 */
package com.evtenor.lamp_control.other

import com.evtenor.lamp_control.constants.PREFIX
import com.evtenor.lamp_control.constants.TwoWCommand
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.viewmodel.w2.CommonW2Model
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameUtilTest {

    @Test
    fun bleFrameCountsLengthAndChecksum() {
        // the example of the frame builder: command 0x01, no data
        assertArrayEquals(byteArrayOf(0x55, 0x03, 0x01, 0x04, 0xAA.toByte()), 0x01.createFrame())

        val frame = 0x26.createFrame(listOf(0x05, 0xF0.toByte(), 0x20))
        // Three data bytes plus the five framing bytes make 8.
        assertEquals(8, frame.size)
        // LEN covers LEN..SUM, SUM is (LEN + CMD + data) & 0xFF
        assertEquals(6, frame[1].toInt())
        // 0xF0 is masked on both sides so that the sum is compared in 0..255: (6 + 38 + 5 + 240 +
        // 32) & 0xFF = 321 & 0xFF = 65.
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
        // The data comes back as unsigned ints, so the byte 0x80 is 128 here, not -128.
        assertArrayEquals(intArrayOf(0x05, 0x80), data)

        // a query carries no data: length and checksum stay zero
        val query = TwoWCommand.QUERY.createUdpFrame()
        // Four prefix bytes and six header bytes, with no data behind them.
        assertEquals(10, query.size)
        assertEquals(TwoWCommand.QUERY to 0, query.parseResult().let { it.first to it.second.size })
    }

    @Test
    fun replyWithoutPrefixIsDropped() {
        val frame = TwoWCommand.RESPONE.createUdpFrame(0x03, 0x10, 0x01, 0x00, 0x00)
        // Changing a single prefix byte is enough for the whole reply to be dropped.
        frame[0] = (frame[0] + 1).toByte()
        assertEquals(0, frame.parseResult().first)
        assertEquals(0, frame.parseResult().second.size)
        // Two bytes, fewer than the prefix itself, also give command 0.
        assertEquals(0, PREFIX.copyOf(2).parseResult().first)
    }

    @Test
    fun aSceneHeaderIsReadBackWithTheControllersChannelSettings() = runBlocking {
        // as TableW2Activity reads a scene of the controller: the header and body the editors upload
        val config = DeviceConfig(chipIndex = 2, rgbType = 4, gamma = 22, rgbList = listOf(1, 0, 2, 3, 4, 5, 6),
            whiteIList = listOf(1, 2, 3, 4), whiteVList = listOf(10, 20, 30, 40))
        val layout = LayoutData(screenWidth = 32, screenHeight = 16,
            portConfig = "[{\"pNum\":1,\"color\":\"#FF0000\",\"pWidth\":32,\"pHeight\":16,\"pWay\":0,\"startX\":0,\"startY\":0}]")
        val model = CommonW2Model()
        // Header and body are joined in upload order, then masked to 0..255, the form parseScene
        // takes.
        val bytes = model.generateHeader("Hello").toByteArray() + model.generateBody(5, 0, SceneType.TEXT, layout, config)
        val scene = bytes.map { it.toInt() and 0xFF }.toIntArray().parseScene("T1-2000W-01")

        assertEquals("Hello", scene.name)
        assertEquals(32 to 16, scene.width to scene.height)
        assertEquals(listOf(2, 4, 22), listOf(scene.chipIndex, scene.rgbType, scene.gamma))
        // The channel lists come back unchanged, order included.
        assertEquals(config.rgbList, scene.rgbList)
        assertEquals(config.whiteIList, scene.whiteIList)
        assertEquals(config.whiteVList, scene.whiteVList)
    }
}
