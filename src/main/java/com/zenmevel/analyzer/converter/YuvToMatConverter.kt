package com.zenmevel.analyzer.converter

import android.graphics.ImageFormat
import android.util.Log

import androidx.camera.core.ImageProxy

import com.zenmevel.analyzer.rotateMat

import java.nio.ByteBuffer

import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

object YuvToMatConverter {

    private const val TAG = "YuvToMatConverter"

    /**
     * 将 ImageProxy 转换为 OpenCV Mat
     *
     * @param imageProxy CameraX 的 ImageProxy
     * @param degrees 旋转角度
     * @return Mat 转换后的 Mat，需要调用者 release
     */
    @Throws(IllegalStateException::class)
    fun imageProxyToMat(imageProxy: ImageProxy, degrees: Int): Mat? {
        // Any exception during conversion is rethrown as IllegalStateException. An unsupported
        // format or a null Image returns null instead.
        return try {
            when (imageProxy.format) {
                ImageFormat.YUV_420_888 -> {
                    yuv420888ToMat(imageProxy, degrees)
                }

                ImageFormat.NV21 -> {
                    nv21ToMat(imageProxy, degrees)
                }

                ImageFormat.JPEG -> {
                    jpegToMat(imageProxy, degrees)
                }

                else -> {
                    Log.w(TAG, "OpenCVConverter: 不支持的图像格式: ${imageProxy.format}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "OpenCVConverter: 图像转换失败", e)
            throw IllegalStateException("图像转换失败: ${e.message}", e)
        }
    }

    /**
     * 将 YUV_420_888 格式的 ImageProxy 转换为 BGR Mat
     */
    private fun yuv420888ToMat(
        imageProxy: ImageProxy,
        degrees: Int
    ): Mat? {
        val image = imageProxy.image
        if (image == null) {
            Log.w(TAG, "OpenCVConverter: ImageProxy 中 Image 为 null")
            return null
        }

        val width = image.width
        val height = image.height
        
        // 获取 Y、U、V 平面
        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        
        val yBuffer = yPlane.buffer
        // Rewinding makes reads start at index 0 even if the buffer was read before.
        yBuffer.rewind()
        val uBuffer = uPlane.buffer
        uBuffer.rewind()
        val vBuffer = vPlane.buffer
        vBuffer.rewind()
        
        val yRowStride = yPlane.rowStride
        val yPixelStride = yPlane.pixelStride
        val uPixelStride = uPlane.pixelStride
        val vPixelStride = vPlane.pixelStride
        
        // 转换为 NV21 格式
        // NV21: Y 平面 + VU 交错平面
        val nv21 = ByteArray(width * height * 3 / 2)
        // The NV21 array holds width*height luma bytes plus half as many interleaved VU bytes: for
        // 640x480 that is 307200 + 153600 = 460800 bytes.
        convertYUV420888ToNV21(
            yBuffer, compactChroma(uBuffer, uPlane.rowStride, uPixelStride, width, height),
            compactChroma(vBuffer, vPlane.rowStride, vPixelStride, width, height), nv21, width, height,
            yRowStride, yPixelStride, 1, 1
        )

        // 从 NV21 数据创建 Mat
        val nv21Mat = nv21ToBGRMat(nv21, width, height)
        // rotateMat always returns a new Mat, so the intermediate BGR Mat is released in finally
        // even if rotation throws.
        return try {
            nv21Mat.rotateMat(degrees)
        } finally {
            nv21Mat.release()
        }
    }

    /**
     * 将 NV21 格式的 ImageProxy 转换为 BGR Mat
     */
    private fun nv21ToMat(
        imageProxy: ImageProxy,
        degrees: Int
    ): Mat? {
        val image = imageProxy.image
        if (image == null) {
            Log.w(TAG, "OpenCVConverter: ImageProxy 中 Image 为 null")
            return null
        }

        val width = image.width
        val height = image.height
        
        // 获取 Y 和 UV 平面
        val yPlane = image.planes[0]
        val uvPlane = image.planes[1]
        
        val yBuffer = yPlane.buffer
        yBuffer.rewind()
        val uvBuffer = uvPlane.buffer
        uvBuffer.rewind()
        
        // The Y and UV planes are copied row by row, honouring each plane's row stride.
        val ySize = width * height
        
        val nv21 = ByteArray(ySize * 3 / 2)
        
        // 复制 Y 平面
        for (row in 0 until height) {
            yBuffer.position(row * yPlane.rowStride)
            yBuffer.get(nv21, row * width, width)
        }
        
        // 复制 UV 平面
        for (row in 0 until height / 2) {
            uvBuffer.position(row * uvPlane.rowStride)
            uvBuffer.get(nv21, ySize + row * width, minOf(width, uvBuffer.remaining()))
        }

        // 从 NV21 数据创建 Mat
        val nv21Mat = nv21ToBGRMat(nv21, width, height)
        return try {
            nv21Mat.rotateMat(degrees)
        } finally {
            nv21Mat.release()
        }
    }

    /**
     * 从 NV21 byte 数组创建 BGR 格式的 Mat
     */
    private fun nv21ToBGRMat(
        nv21: ByteArray,
        width: Int,
        height: Int
    ): Mat {
        // 创建 NV21 格式的 Mat（单通道，高度 = height * 1.5）
        val nv21Mat = Mat(height + height / 2, width, CvType.CV_8UC1)
        
        // 将 NV21 数据复制到 Mat
        nv21Mat.put(0, 0, nv21)
        
        // 从 NV21 转换为 BGR
        val bgrMat = Mat()
        // For 640x480 the source Mat has 720 rows: 480 of Y, then 240 of interleaved VU, all 640
        // bytes wide.
        Imgproc.cvtColor(nv21Mat, bgrMat, Imgproc.COLOR_YUV2BGR_NV21)
        
        nv21Mat.release()
        return bgrMat
    }

    /**
     * 将 YUV_420_888 格式的 Y、U、V buffer 转换为 NV21 byte 数组
     * 处理 Y 平面的行步幅和像素步幅，以及 U、V 平面的像素步幅
     */
    private fun convertYUV420888ToNV21(
        yBuffer: ByteBuffer,
        uBuffer: ByteBuffer,
        vBuffer: ByteBuffer,
        nv21: ByteArray,
        width: Int,
        height: Int,
        yRowStride: Int,
        yPixelStride: Int,
        uPixelStride: Int,
        vPixelStride: Int
    ) {
        val ySize = width * height
        
        // 复制 Y 平面（处理步幅）
        if (yPixelStride == 1 && yRowStride == width) {
            // 最简单的情况：直接复制
            yBuffer.get(nv21, 0, ySize)
        } else {
            // 需要逐行复制，处理行步幅和像素步幅
            var pos = 0
            for (row in 0 until height) {
                val rowStart = row * yRowStride
                for (col in 0 until width) {
                    // Absolute get leaves the buffer position unchanged.
                    nv21[pos++] = yBuffer.get(rowStart + col * yPixelStride)
                }
            }
        }
        
        // 处理 UV 平面：从 U、V 转换为 V、U 交错（NV21 格式）
        // NV21: Y 平面 + VU 交错平面
        // YUV_420_888: Y 平面 + U 平面 + V 平面（可能交错或分离）
        
        val uvSize = ySize / 4
        val uData = ByteArray(uBuffer.remaining())
        val vData = ByteArray(vBuffer.remaining())
        uBuffer.get(uData)
        vBuffer.get(vData)
        
        var uvIndex = 0
        // One V and one U byte per 2x2 pixel block: ySize / 4 pairs, or 76800 pairs for 640x480.
        for (i in 0 until uvSize) {
            // 根据像素步幅提取 U 和 V 值
            val uIdx = if (uPixelStride == 1) i else i * 2
            val vIdx = if (vPixelStride == 1) i else i * 2
            
            nv21[ySize + uvIndex++] = vData[vIdx]  // V 在前
            nv21[ySize + uvIndex++] = uData[uIdx]  // U 在后
        }
    }

    /**
     * 将 U 或 V 平面按行步幅和像素步幅紧凑复制为 (width/2)*(height/2) 字节
     */
    internal fun compactChroma(buffer: ByteBuffer, rowStride: Int, pixelStride: Int, width: Int, height: Int): ByteBuffer {
        val out = ByteArray((width / 2) * (height / 2))
        var pos = 0
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                out[pos++] = buffer.get(row * rowStride + col * pixelStride)
            }
        }
        return ByteBuffer.wrap(out)
    }

    /**
     * 将 JPEG 格式的 ImageProxy 转换为 BGR Mat
     */
    private fun jpegToMat(imageProxy: ImageProxy, degrees: Int): Mat? {
        // JPEG arrives as a single plane holding the compressed stream.
        val buffer = imageProxy.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)

        return try {
            // 创建 Mat 并使用 imdecode 解码图像
            val matOfByte = Mat(1, bytes.size, CvType.CV_8UC1)
            matOfByte.put(0, 0, bytes)
            val decodedMat = Imgcodecs.imdecode(matOfByte, Imgcodecs.IMREAD_COLOR)
            matOfByte.release()

            // imdecode signals corrupt data with an empty Mat, not an exception.
            if (decodedMat.empty()) {
                Log.e(TAG, "OpenCVConverter: JPEG 解码失败，返回空图像")
                null
            } else {
                // rotateMat returns a new Mat, so the decoded one is released once rotated.
                decodedMat.rotateMat(degrees).also { decodedMat.release() }
            }
        } catch (e: Exception) {
            Log.e(TAG, "OpenCVConverter: JPEG 解码失败", e)
            null
        }
    }

}
