/*
 * Computes MD5 digests of a file's bytes or of a string's UTF-8 bytes and renders them as
 * lowercase hexadecimal, so each result has 32 characters. Both public functions pass the raw
 * 16-byte digest to the shared hex encoder, and both wrap a missing MD5 algorithm in a
 * RuntimeException.
 */
package com.zenmevel.common.helper

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * MD5工具类
 */
object MD5 {

    private val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Emits two characters per byte, high nibble first. The masks undo sign extension, so byte -85
     * (0xAB) becomes 0xFFFFFFAB, which gives nibbles 10 and 11 and the text "ab".
     */
    private fun toHexString(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val sb = StringBuilder(bytes.size * 2)
        bytes.forEach {
            sb.append(hexDigits[it.toInt() shr 4 and 0x0f])
            sb.append(hexDigits[it.toInt() and 0x0f])
        }
        return sb.toString()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun md5(file: File): String {
        var digest: MessageDigest
        var fis: FileInputStream? = null
        var ch: FileChannel? = null
        try {
            digest = MessageDigest.getInstance("MD5")
            fis = FileInputStream(file)
            ch = fis.channel
            // Maps the whole file read-only and digests it in one update, and read errors
            // propagate as IOException.
            val byteBuffer = ch!!.map(FileChannel.MapMode.READ_ONLY, 0, file.length())
            digest.update(byteBuffer)
            return toHexString(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } finally {
            fis?.close()
            ch?.close()
        }
    }

    @JvmStatic
    fun md5(string: String): String {
        val hash: ByteArray
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
        return toHexString(hash)
    }
}
