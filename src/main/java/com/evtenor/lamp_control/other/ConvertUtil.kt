/*
 * Converts between app values and byte or text encodings: it packs an indexed HSV colour into four
 * bytes and reads it back, parses clock strings, handles UTF-8 and fixed-width byte fields, moves
 * Rgb arrays and GIF files to and from base64, names colour channels and splits a pixel count by
 * an aspect ratio. toHSB reads the bit layout that toList writes, and toRGBArray(len) builds on
 * toRGBArray.
 */
package com.evtenor.lamp_control.other

import android.util.Base64
import com.zenmevel.common.extend.base64ToArray
import com.zenmevel.common.extend.toBase64
import com.zenmevel.common.extend.toIntU
import com.zenmevel.ledeffects.model.Rgb
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 *  高低顺序为h，s，v
 */
fun List<Int>.toHSB(): FloatArray {
    // Hue takes 9 bits: the low 7 bits of byte 1 give its high bits and the top 2 bits of byte 2
    // give its low bits. Saturation takes 7 bits across bytes 2 and 3, and value takes the low 7
    // bits of byte 3; both are percentages divided by 100. Byte 0 and the top bit of byte 1 hold
    // the index and are ignored.
    return floatArrayOf(
        ((this[1] and 0x7F) shl 2 or ((this[2] and 0xC0) shr 6)).toFloat(),
        (((this[2] and 0x3F) shl 1 or ((this[3] and 0x80) shr 7)) / 100f),
        ((this[3] and 0x7F) / 100f),
    )
}

/**
 *  高低顺序为h，s，v
 */
fun FloatArray.toList(index: Int): ArrayList<Byte> {
    // Bit layout from high to low is index, then 9 bits of hue, 7 bits of saturation percent and 7
    // bits of value percent. For example, index 1, hue 300, s 0.5 and v 1.0 give 13310308; its
    // byte 1 is 203, whose low 7 bits are 75, and 75 shl 2 is 300.
    val i = (((((index shl 9 or (this[0].roundToInt() and 0x1FF)) shl 7)
            or (this[1].times(100).roundToInt() and 0x7F)) shl 7)
            or (this[2].times(100).roundToInt() and 0x7F))
    return arrayListOf(
        (i shr 24 and 0xFF).toByte(),
        (i shr 16 and 0xFF).toByte(),
        (i shr 8 and 0xFF).toByte(),
        (i and 0xFF).toByte()
    )
}

/**
 * "00:00:00"转换为int
 */
fun String.toSeconds(): Int {
    val times = split(":")
    // For example, "01:02:03" gives 3723. Fewer than three fields throws
    // IndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
    return times[0].toInt() * 3600 + times[1].toInt() * 60 + times[2].toInt()
}

/**
 * 字符串转 utf8编码
 */
fun String.encodeUtf8(): List<Byte> = toByteArray(Charsets.UTF_8).toList()

/**
 * utf8编码转字符串
 */
fun List<Byte>.decodeUtf8(): String = String(toByteArray(), Charsets.UTF_8)

/**
 * 整型转十六进制
 * @return 两位十六进制字符串
 * @throws IllegalArgumentException 超出0~255，抛出异常
 */
internal fun Int.toHexStr(): String {
    if (this < 0 || this >= 256) {
        throw IllegalArgumentException("The value must be between 0~255.")
    }
    return this.toByte().toHexString()
}

/**
 * 整型转二进制
 * @return 8位二进制字符串
 * @throws IllegalArgumentException 超出0~255，抛出异常
 */
internal fun Int.toBinaryStr(): String {
    if (this < 0 || this >= 256) {
        throw IllegalArgumentException("The value must be between 0~255.")
    }
    // For example, 5 gives "00000101".
    return this.toString(2).padStart(8, '0')
}

fun String.encodeFixedUtf8(length: Int = 64): ByteArray {
    val byteArray = encodeToByteArray()

    // Pads with zero bytes up to length. An encoding longer than length makes the size negative,
    // and the ByteArray constructor throws.
    return byteArray + ByteArray(length - byteArray.size) { 0 }
}

fun Array<Rgb>.toByteString(): String {
    // Stores three bytes per entry, in r, g, b order.
    val buffer = ByteBuffer.allocate(this.size * 3)
    forEach {
        buffer.put(it.r.toByte())
        buffer.put(it.g.toByte())
        buffer.put(it.b.toByte())
    }
    return buffer.array().toBase64()
}

/**
 * 把base64字符串转为rgb数组
 */
fun String.toRGBArray(): Array<Rgb> {
    val noteByteArray = base64ToArray()
    // Each Rgb needs exactly three bytes, so six bytes give two entries.
    if (noteByteArray.size % 3 != 0) {
        throw IllegalArgumentException("Length of byte array must be even")
    }
    return Array(noteByteArray.size / 3) {
        Rgb(
            noteByteArray[3 * it].toIntU(),
            noteByteArray[3 * it + 1].toIntU(),
            noteByteArray[3 * it + 2].toIntU()
        )
    }
}

fun String.toRGBArray(len: Int): Array<Rgb> {
    var rgbArr = this.toRGBArray()
    // Trims to len or pads with black, so 5 entries with len 3 keep the first 3.
    if (rgbArr.size > len) {
        rgbArr = rgbArr.sliceArray(0 until len)
    } else if (rgbArr.size < len) {
        rgbArr += Array(len - rgbArr.size) { Rgb(0, 0, 0) }
    }
    return rgbArr
}


/**
 * 把gif文件转为base64字符串
 */
@Suppress("DuplicatedCode")
fun File.gifToBase64(): String {
    // A missing or empty file, or any exception while reading, returns "".
    if (exists() && length() != 0L) {
        try {
            FileInputStream(this).use { inputStream ->
                val buffer = ByteArray(1024 * 3)
                val stringBuilder = StringBuilder()
                var length: Int

                while (inputStream.read(buffer).also { length = it } != -1) {
                    // A full 3072-byte chunk is a multiple of 3, so its base64 has no padding and
                    // the chunks can be joined.
                    val subBuffer = if (length == buffer.size) {
                        buffer
                    } else {
                        // copyOf drops bytes left over from the previous read.
                        buffer.copyOf(length)
                    }
                    val base64Encoded = Base64.encodeToString(subBuffer, Base64.NO_WRAP)
                    stringBuilder.append(base64Encoded)
                }

                return stringBuilder.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return ""
}

/**
 * 获取rgbw字符串
 */
fun IntArray.toRGBWString(size: Int): String {
    // Codes 0 to 6 map to channel names and any other code adds nothing; for example, [0,1,2,3]
    // with size 3 gives "RGB".
    return copyOfRange(0, size).joinToString(separator = "") {
        when (it) {
            0 -> "R"
            1 -> "G"
            2 -> "B"
            3 -> "W1"
            4 -> "W2"
            5 -> "W3"
            6 -> "W4"
            else -> ""
        }
    }
}

/***
 * 将base64字符串写入文件
 */
@Suppress("DuplicatedCode")
fun String.base64ToGif(outputFile: File): Boolean {
    if (length == 0) return false
    try {
        FileOutputStream(outputFile).use { fileOutputStream ->
            val chunkSize = 1024 * 4 // 4KB per chunk
            for (i in 0 until length step chunkSize) {
                val endIndex = minOf(i + chunkSize, length)
                val chunk = substring(i, endIndex)
                val imageDataBytes = Base64.decode(chunk, Base64.DEFAULT)
                fileOutputStream.write(imageDataBytes)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
    return true
}

/**
 * 按比例计算宽高
 * @receiver 像素个数
 * @param ratioX 宽度比例
 * @param ratioY 高度比例
 */
fun Int.calculateFromRatio(ratioX: Int, ratioY: Int): Pair<Int, Int> {
    if (ratioX <= 0 || ratioY <= 0) throw IllegalArgumentException("Ratio values cannot be less than zero")
    // For example, 1200 pixels at 4:3 give a factor of 10 and the result (40, 30); floor rounds
    // each side down.
    var factor = sqrt(this * 1.0 / (ratioX * ratioY * 1.0))
    val x = floor(ratioX * factor).toInt()
    val y = floor(ratioY * factor).toInt()
    return Pair(x, y)
}
