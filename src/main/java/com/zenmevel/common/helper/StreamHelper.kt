/*
 * Converts between input streams, in-memory byte output streams, byte arrays and strings, holding
 * all data in memory. Every read path goes through input2OutputStream, which drains and then
 * closes the input. The output-side helpers expect a ByteArrayOutputStream, such as the one
 * bytes2OutputStream returns. IOExceptions are printed and reported as null rather than thrown.
 */
package com.zenmevel.common.helper

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * 流相关助手类
 */
object StreamHelper {


    /**
     * 输入流转为字节数组
     *
     * @param inputStream 输入流
     * @return byte[] bytes
     */
    fun inputStream2Bytes(inputStream: InputStream?): ByteArray {
        val out = input2OutputStream(inputStream)
        // For a null stream or after an IOException the helper returns null, so the non-null
        // assertion throws NullPointerException instead of giving an empty array.
        return out!!.toByteArray()
    }

    /**
     * 字节数组转为输入流
     *
     * @param bytes 字节数组
     * @return 字节输入流
     */
    fun bytes2InputStream(bytes: ByteArray): InputStream {
        return ByteArrayInputStream(bytes)
    }

    /**
     * 输入流转为输出流
     *
     * @param inputStream 输入流
     * @return 输出流
     */
    fun input2OutputStream(inputStream: InputStream?): ByteArrayOutputStream? {
        if (inputStream == null) return null
        try {
            val out = ByteArrayOutputStream()
            // Data is copied in 1024-byte chunks, and only len bytes of each are written, so a
            // short final read of 300 bytes writes exactly 300.
            val buffer = ByteArray(1024)
            var len: Int
            while (inputStream.read(buffer, 0, 1024).also { len = it } != -1) {
                out.write(buffer, 0, len)
            }
            return out
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The input is closed on every path, success included, so callers cannot read it
            // afterwards.
            inputStream.close()
        }
        return null
    }

    /**
     * 输出流转为字节数组
     *
     * @param out 输出流
     * @return byte[] bytes
     */
    fun outputStream2Bytes(out: OutputStream?): ByteArray? {
        if (out == null) return null
        // Any OutputStream other than a ByteArrayOutputStream makes this cast throw
        // ClassCastException.
        return (out as ByteArrayOutputStream).toByteArray()
    }

    /**
     * 字节数组转为输出流
     *
     * @param bytes 字节数组
     * @return 字节输出流
     */
    fun bytes2OutputStream(bytes: ByteArray): OutputStream? {
        try {
            // Closing a ByteArrayOutputStream has no effect, so the stream returned from use still
            // holds the written bytes.
            return ByteArrayOutputStream().use { out ->
                out.write(bytes)
                out
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 输入流转为字符串
     *
     * @param inputStream 输入流
     * @param charsetName 编码格式
     * @return string 字符串
     */
    fun inputStream2String(inputStream: InputStream?, charsetName: Charset): String? {
        if (inputStream != null && !charsetName.toString().isEmpty()) {
            try {
                // The whole stream is read into memory and closed before it is decoded.
                return String(inputStream2Bytes(inputStream), charsetName)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 字符串转为输入流
     *
     * @param string      字符串
     * @param charsetName 编码格式
     * @return 字节输入流
     */
    fun string2InputStream(string: String?, charsetName: String?): InputStream? {
        if (string != null && !charsetName.isNullOrEmpty()) {
            try {
                // A null string, or a null or empty charset name, returns null before this lookup
                // runs.
                val charset = Charset.forName(charsetName)
                return string.toByteArray(charset).inputStream()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 输出流转为字符串
     *
     * @param out         输出流
     * @param charsetName 编码格式
     * @return 字符串
     */
    fun outputStream2String(out: OutputStream?, charsetName: Charset): String? {
        if (out == null) return null
        try {
            // Goes through outputStream2Bytes, so out must be a ByteArrayOutputStream.
            return String(outputStream2Bytes(out)!!, charsetName)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 字符串转为输出流
     *
     * @param string      字符串
     * @param charsetName 编码格式
     * @return 字节输出流
     */
    fun string2OutputStream(string: String?, charsetName: String?): OutputStream? {
        if (string != null && !charsetName.isNullOrEmpty()) {
            try {
                val charset = Charset.forName(charsetName)
                // The result can be read back with outputStream2String using the same charset.
                return bytes2OutputStream(string.toByteArray(charset))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return null
    }

}
