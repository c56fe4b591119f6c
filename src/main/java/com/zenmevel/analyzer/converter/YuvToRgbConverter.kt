/*
 * Converts a YUV_420_888 camera Image into an opaque ARGB_8888 Bitmap, one pixel at a time on the
 * CPU. Each plane is read through its own row and pixel strides, so padded or interleaved layouts
 * decode the same way.
 */
package com.zenmevel.analyzer.converter

import android.graphics.Bitmap
import android.media.Image

object YuvToRgbConverter {
    fun yuv420888ToBitmap(image: Image): Bitmap {
        val width = image.width
        val height = image.height

        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]

        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        val yRowStride = yPlane.rowStride
        val uvRowStride = uPlane.rowStride
        val vvRowStride = vPlane.rowStride

        val yPixelStride = yPlane.pixelStride
        val uvPixelStride = uPlane.pixelStride
        val vvPixelStride = vPlane.pixelStride

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(width * height)

        for (row in 0 until height) {
            for (col in 0 until width) {
                val yIndex = row * yRowStride + col * yPixelStride
                // Masking with 0xFF turns the signed byte into 0..255.
                val y = (yBuffer[yIndex].toInt() and 0xFF)

                // Chroma is subsampled 2x2, so pixel (row 5, col 7) reads chroma sample (2, 3).
                val uvRow = row / 2
                val uvCol = col / 2
                val uIndex = uvRow * uvRowStride + uvCol * uvPixelStride
                val vIndex = uvRow * vvRowStride + uvCol * vvPixelStride
                // Chroma is stored centred on 128 and is shifted here to a signed offset.
                val u = (uBuffer[uIndex].toInt() and 0xFF) - 128
                val v = (vBuffer[vIndex].toInt() and 0xFF) - 128

                // The results are clamped to 0..255: y=250 with v=20 gives 278.04, which becomes
                // 255.
                val r = (y + 1.402 * v).coerceIn(0.0, 255.0).toInt()
                val g = (y - 0.344 * u - 0.714 * v).coerceIn(0.0, 255.0).toInt()
                val b = (y + 1.772 * u).coerceIn(0.0, 255.0).toInt()

                // The alpha byte is fixed at 0xFF, so every pixel is opaque.
                pixels[row * width + col] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
