/*
 * Checks the byte conversion extensions: ints and longs to 2 or 4 bytes, little-endian by default
 * and big-endian when passed false, byte arrays back to Int, and hex text to bytes and back.
 */
package com.zenmevel.common.extend

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ByteConversionTest {

    @Test
    fun integersBecomeBytesInEitherOrderAndBack() {
        assertArrayEquals(byteArrayOf(0x34, 0x12), 0x1234.to2Bytes())
        assertArrayEquals(byteArrayOf(0x12, 0x34), 0x1234.to2Bytes(false))
        // only the low 16 bits are kept
        assertArrayEquals(byteArrayOf(0x78, 0x56), 0x12345678.to2Bytes())
        assertArrayEquals(byteArrayOf(0x78, 0x56, 0x34, 0x12), 0x12345678.to4Bytes())
        assertArrayEquals(byteArrayOf(0x12, 0x34, 0x56, 0x78), 0x12345678L.to4Bytes(false))

        assertEquals(0x12345678, 0x12345678.to4Bytes().toInt())
        assertEquals(0x12345678, 0x12345678.to4Bytes(false).toInt(false))
        // Little-endian 1, 2 gives 1 + 2 × 256 = 513, while big-endian gives 1 × 256 + 2 = 258.
        assertEquals(513, byteArrayOf(1, 2).toInt())
        assertEquals(258, byteArrayOf(1, 2).toInt(false))
        // bytes are read unsigned
        assertEquals(0xFFFF, byteArrayOf(-1, -1).toInt())
        assertEquals(255, (-1).toByte().toIntU())
    }

    @Test
    fun hexStringsRoundTrip() {
        // -0x56 is the signed byte 0xAA, so it prints as AA.
        val bytes = byteArrayOf(0x55, 0x03, -0x56, 0x00)
        assertEquals("5503AA00", bytes.toHexString())
        assertArrayEquals(bytes, "5503AA00".hexToArray())
        assertArrayEquals(bytes, "5503aa00".hexToArray())
        // A null array is expected to give an empty string rather than throw.
        assertEquals("", (null as ByteArray?).toHexString())
    }

    /**
     * Three hex digits cannot form whole bytes, so this must throw.
     */
    @Test(expected = IllegalArgumentException::class)
    fun oddHexIsRefused() {
        "ABC".hexToArray()
    }
}
