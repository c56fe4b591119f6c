/*
 * Turns Android Bitmaps into OpenCV Mats: 3-channel BGR by default, or BGRA when keepAlpha is set.
 * ARGB_8888 goes straight through Utils.bitmapToMat. Other configs are first copied to a temporary
 * ARGB_8888 bitmap, converted the same way, and the copy is then recycled. convertViaByteArray
 * instead round-trips through PNG encoding and imdecode. The caller owns every returned Mat and
 * must release it.
 */
package com.zenmevel.analyzer.converter

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream
import java.io.IOException

import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.MatOfByte
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

/**
 * Bitmap 到 OpenCV Mat 的转换工具
 * 支持多种 Bitmap 配置
 */
object BitmapToMatConverter {

    /**
     * 将 Bitmap 转换为 OpenCV Mat（CV_8UC3 BGR 格式）
     * 支持 ARGB_8888、RGB_565、ARGB_4444 等配置
     */
    fun convertToBgrMat(bitmap: Bitmap, keepAlpha: Boolean = false): Mat {
        return when (bitmap.config) {
            Bitmap.Config.ARGB_8888 -> convertArgb8888ToMat(bitmap, keepAlpha)
            // keepAlpha is not passed on, since RGB_565 has no alpha, so this branch always
            // returns 3-channel BGR.
            Bitmap.Config.RGB_565 -> convertRgb565ToMat(bitmap)
            Bitmap.Config.ARGB_4444 -> convertArgb4444ToMat(bitmap, keepAlpha)
            else -> {
                val tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                val result = convertArgb8888ToMat(tempBitmap, keepAlpha)
                // This guard stops the caller's own bitmap from being recycled if copy handed back
                // the same instance.
                if (tempBitmap != bitmap) {
                    tempBitmap.recycle()
                }
                result
            }
        }
    }

    /**
     * 从 ARGB_8888 Bitmap 转换为 Mat
     */
    private fun convertArgb8888ToMat(bitmap: Bitmap, keepAlpha: Boolean): Mat {
        val rgbaMat = Mat()
        // bitmapToMat fills a 4-channel RGBA Mat, which still has to be reordered into OpenCV's
        // BGR channel order.
        Utils.bitmapToMat(bitmap, rgbaMat)
        
        return if (keepAlpha) {
            // 转换为 BGRA（保留 Alpha 通道）
            val bgraMat = Mat()
            Imgproc.cvtColor(rgbaMat, bgraMat, Imgproc.COLOR_RGBA2BGRA)
            // The RGBA intermediate is native memory and is freed here because only the converted
            // Mat is returned.
            rgbaMat.release()
            bgraMat
        } else {
            // 转换为 BGR（去除 Alpha 通道）
            val bgrMat = Mat()
            Imgproc.cvtColor(rgbaMat, bgrMat, Imgproc.COLOR_RGBA2BGR)
            rgbaMat.release()
            bgrMat
        }
    }

    /**
     * 从 RGB_565 Bitmap 转换为 Mat
     */
    private fun convertRgb565ToMat(bitmap: Bitmap): Mat {
        val tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        val result = convertArgb8888ToMat(tempBitmap, false)
        tempBitmap.recycle()
        return result
    }

    /**
     * 从 ARGB_4444 Bitmap 转换为 Mat
     */
    private fun convertArgb4444ToMat(bitmap: Bitmap, keepAlpha: Boolean): Mat {
        val tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        val result = convertArgb8888ToMat(tempBitmap, keepAlpha)
        tempBitmap.recycle()
        return result
    }

    /**
     * 通过 PNG 字节数组转换（备用方案）
     */
    @Throws(IOException::class)
    fun convertViaByteArray(bitmap: Bitmap): Mat {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the pixels survive the round trip exactly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val bytes = outputStream.toByteArray()
        outputStream.close()
        
        val matOfByte = MatOfByte(*bytes)
        // IMREAD_COLOR decodes to 3-channel BGR and drops any alpha; an undecodable buffer gives
        // an empty Mat rather than an exception.
        val mat = Imgcodecs.imdecode(matOfByte, Imgcodecs.IMREAD_COLOR)
        matOfByte.release()
        
        return mat
    }
}
